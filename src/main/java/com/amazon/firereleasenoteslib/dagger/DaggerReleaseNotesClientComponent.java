/*
 * Builds and holds the object graph that produces a ReleaseNotesClient. The Builder collects three
 * modules, and initialize chains them into providers: the application context feeds the MAP
 * account manager and customer attribute store, those feed AccountManager, and AccountManager plus
 * an executor and retry policy feed HttpManager, which in turn feeds the client. HttpManager and
 * the client are wrapped in DoubleCheck, so each exists once per component, and
 * getReleaseNotesClient is the only way out of the graph.
 */
package com.amazon.firereleasenoteslib.dagger;

import android.content.Context;

import com.amazon.firereleasenoteslib.ReleaseNotesClient;
import com.amazon.firereleasenoteslib.account.AccountManager;
import com.amazon.firereleasenoteslib.account.AccountManager_Factory;
import com.amazon.firereleasenoteslib.account.AccountModule;
import com.amazon.firereleasenoteslib.account.AccountModule_ProvideCustomerAttributeStoreFactory;
import com.amazon.firereleasenoteslib.account.AccountModule_ProvideMapAccountManagerFactory;
import com.amazon.firereleasenoteslib.network.HttpManager;
import com.amazon.firereleasenoteslib.network.HttpManager_Factory;
import com.amazon.firereleasenoteslib.network.NetworkModule;
import com.amazon.firereleasenoteslib.network.NetworkModule_ProvidesHttpExecutorFactory;
import com.amazon.firereleasenoteslib.network.NetworkModule_ProvidesHttpRetryPolicyFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.retry.RetryPolicy;

import dagger.internal.DoubleCheck;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class DaggerReleaseNotesClientComponent implements ReleaseNotesClientComponent {
    private Provider<Context> providesApplicationContextProvider;
    private Provider<MAPAccountManager> provideMapAccountManagerProvider;
    private Provider<CustomerAttributeStore> provideCustomerAttributeStoreProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<ExecutorService> providesHttpExecutorProvider;
    private Provider<RetryPolicy> providesHttpRetryPolicyProvider;
    private Provider<HttpManager> httpManagerProvider;
    private Provider<ReleaseNotesClient> providesReleaseNotesClientProvider;

    // The extra argument only distinguishes this accessible constructor from the private one.
    public DaggerReleaseNotesClientComponent(Builder builder, byte unused) {
        this(builder);
    }

    /**
     * Providers are wired here, but nothing in the graph calls get, so no account, network or
     * client object is built until getReleaseNotesClient is first called.
     */
    private DaggerReleaseNotesClientComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Assignment order matters: each factory keeps the provider objects passed to its constructor,
     * so a provider must be assigned before any later factory that takes it, or that factory would
     * hold null.
     */
    private void initialize(final Builder builder) {

        this.providesApplicationContextProvider =
                new ReleaseNotesClientModule_ProvidesApplicationContextFactory(
                        builder.releaseNotesClientModule);

        this.provideMapAccountManagerProvider =
                new AccountModule_ProvideMapAccountManagerFactory(
                        builder.accountModule, providesApplicationContextProvider);

        this.provideCustomerAttributeStoreProvider =
                new AccountModule_ProvideCustomerAttributeStoreFactory(
                        builder.accountModule, providesApplicationContextProvider);

        this.accountManagerProvider =
                new AccountManager_Factory(
                        provideMapAccountManagerProvider, provideCustomerAttributeStoreProvider);

        this.providesHttpExecutorProvider =
                new NetworkModule_ProvidesHttpExecutorFactory(builder.networkModule);

        this.providesHttpRetryPolicyProvider =
                new NetworkModule_ProvidesHttpRetryPolicyFactory(builder.networkModule);

        // DoubleCheck makes the first get build HttpManager and every later get return that same
        // instance, so everything in this component shares one HttpManager.
        this.httpManagerProvider =
                DoubleCheck.provider(
                        new HttpManager_Factory(
                                providesApplicationContextProvider,
                                accountManagerProvider,
                                providesHttpExecutorProvider,
                                providesHttpRetryPolicyProvider));

        // Wrapping the client as well means repeated getReleaseNotesClient calls on one component
        // return the same ReleaseNotesClient, while a second component built from a new Builder
        // creates its own.
        this.providesReleaseNotesClientProvider =
                DoubleCheck.provider(
                        new ReleaseNotesClientModule_ProvidesReleaseNotesClientFactory(
                                builder.releaseNotesClientModule, httpManagerProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final ReleaseNotesClient getReleaseNotesClient() {
        return providesReleaseNotesClientProvider.get();
    }

    /**
     * The module fields can be set through the fluent setters or directly, and build checks none
     * of them. At least releaseNotesClientModule must be set, since the context factory
     * dereferences it on get and would throw NullPointerException.
     */
    public static final class Builder {
        public AccountModule accountModule;
        public ReleaseNotesClientModule releaseNotesClientModule;
        public NetworkModule networkModule;

        // The extra argument only distinguishes this accessible constructor from the private one.
        public Builder(byte unused) {
            this();
        }

        private Builder() {}

        public Builder accountModule(AccountModule module) { this.accountModule = module; return this; }

        public Builder releaseNotesClientModule(ReleaseNotesClientModule module) { this.releaseNotesClientModule = module; return this; }

        public Builder networkModule(NetworkModule module) { this.networkModule = module; return this; }

        public ReleaseNotesClientComponent build() { return new DaggerReleaseNotesClientComponent(this); }
    }
}
