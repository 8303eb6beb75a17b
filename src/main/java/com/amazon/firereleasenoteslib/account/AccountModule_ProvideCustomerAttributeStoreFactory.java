/*
 * Supplies the CustomerAttributeStore by passing the provider's application context to
 * CustomerAttributeStore.getInstance.
 */
package com.amazon.firereleasenoteslib.account;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideCustomerAttributeStoreFactory implements Factory<CustomerAttributeStore> {
  private final AccountModule module;

  private final Provider<Context> applicationContextProvider;

  public AccountModule_ProvideCustomerAttributeStoreFactory(
      AccountModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public CustomerAttributeStore get() {
    // A null from getInstance throws here instead of being injected into AccountManager, whose
    // getMarketplaceId calls the store without a null check.
    return Preconditions.checkNotNull(
        CustomerAttributeStore.getInstance(applicationContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
