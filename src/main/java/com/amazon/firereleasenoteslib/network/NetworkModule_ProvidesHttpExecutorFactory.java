/*
 * Dagger factory that supplies the ExecutorService used for http work.
 */
package com.amazon.firereleasenoteslib.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkModule_ProvidesHttpExecutorFactory implements Factory<ExecutorService> {
  private final NetworkModule module;

  public NetworkModule_ProvidesHttpExecutorFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Each get() call creates a new single-thread executor; checkNotNull only meets Dagger's
   * non-null rule for provides methods.
   */
  @Override
  public ExecutorService get() {
    // all http requests of this library share one single thread
    return Preconditions.checkNotNull(
        Executors.newSingleThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
