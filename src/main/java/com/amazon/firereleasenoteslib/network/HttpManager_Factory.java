/*
 * Dagger factory that builds a new HttpManager on every get() call, taking the context, account
 * manager, executor and retry policy from their providers at that moment rather than at
 * construction.
 */
package com.amazon.firereleasenoteslib.network;

import android.content.Context;

import com.amazon.firereleasenoteslib.account.AccountManager;
import com.amazon.retry.RetryPolicy;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class HttpManager_Factory implements Factory<HttpManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ExecutorService> executorProvider;

  private final Provider<RetryPolicy> httpRetryPolicyProvider;

  public HttpManager_Factory(
      Provider<Context> appContextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ExecutorService> executorProvider,
      Provider<RetryPolicy> httpRetryPolicyProvider) {
    this.appContextProvider = appContextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.executorProvider = executorProvider;
    this.httpRetryPolicyProvider = httpRetryPolicyProvider;
  }

  @Override
  public HttpManager get() {
    // Providers are read only here, so each call asks every provider again; the argument order
    // must match the parameter order of the HttpManager constructor.
    return new HttpManager(
        appContextProvider.get(),
        accountManagerProvider.get(),
        executorProvider.get(),
        httpRetryPolicyProvider.get());
  }
}
