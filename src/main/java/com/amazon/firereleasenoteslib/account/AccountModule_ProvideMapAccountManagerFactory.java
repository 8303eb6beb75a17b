/*
 * Supplies a MAPAccountManager built from the application context each time get runs, for
 * AccountManager to read the device account.
 */
package com.amazon.firereleasenoteslib.account;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideMapAccountManagerFactory implements Factory<MAPAccountManager> {
  private final AccountModule module;

  private final Provider<Context> applicationContextProvider;

  public AccountModule_ProvideMapAccountManagerFactory(
      AccountModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public MAPAccountManager get() {
    Context context = applicationContextProvider.get();
    // This check cannot fail, since a constructor expression never yields null.
    return Preconditions.checkNotNull(
        new MAPAccountManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
