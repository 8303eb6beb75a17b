/*
 * Builds a new AccountManager on each get call, taking the MAPAccountManager and
 * CustomerAttributeStore from their providers at that moment.
 */
package com.amazon.firereleasenoteslib.account;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountManager_Factory implements Factory<AccountManager> {
  private final Provider<MAPAccountManager> mapAccountManagerProvider;

  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  public AccountManager_Factory(
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider) {
    this.mapAccountManagerProvider = mapAccountManagerProvider;
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
  }

  @Override
  public AccountManager get() {
    // Nothing is cached here, so whether instances are shared depends only on the providers passed
    // in.
    return new AccountManager(mapAccountManagerProvider.get(), customerAttributeStoreProvider.get());
  }
}
