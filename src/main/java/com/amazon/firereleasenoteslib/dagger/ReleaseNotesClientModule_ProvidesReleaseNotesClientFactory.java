/*
 * Creates a ReleaseNotesClient by asking the HttpManager provider for its instance and passing it
 * to the module's static providesReleaseNotesClient. Each get makes a new ReleaseNotesClientImpl,
 * and the component wraps this factory in DoubleCheck so that callers of the component see one
 * instance.
 */
package com.amazon.firereleasenoteslib.dagger;

import com.amazon.firereleasenoteslib.ReleaseNotesClient;
import com.amazon.firereleasenoteslib.network.HttpManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReleaseNotesClientModule_ProvidesReleaseNotesClientFactory
        implements Factory<ReleaseNotesClient> {
    private final ReleaseNotesClientModule module;
    private final Provider<HttpManager> httpManagerProvider;

    public ReleaseNotesClientModule_ProvidesReleaseNotesClientFactory(
            ReleaseNotesClientModule module, Provider<HttpManager> httpManagerProvider) {
        this.module = module;
        this.httpManagerProvider = httpManagerProvider;
    }

    @Override
    public final ReleaseNotesClient get() {
        return Preconditions.checkNotNull(
                ReleaseNotesClientModule.providesReleaseNotesClient(httpManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
