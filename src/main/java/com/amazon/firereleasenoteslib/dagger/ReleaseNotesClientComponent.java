package com.amazon.firereleasenoteslib.dagger;

import com.amazon.firereleasenoteslib.ReleaseNotesClient;

/**
 * Dagger "injector" for {@link ReleaseNotesClient}.
 * The component corresponds to a "top-level" dependency injection container that can
 * manufacture ReleaseNotesClient.
 */
public interface ReleaseNotesClientComponent {

    /**
     * In the generated component, this returns the cached client and builds it on the first call.
     */
    ReleaseNotesClient getReleaseNotesClient();
}
