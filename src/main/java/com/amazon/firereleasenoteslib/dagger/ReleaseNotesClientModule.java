package com.amazon.firereleasenoteslib.dagger;

import android.content.Context;

import com.amazon.firereleasenoteslib.ReleaseNotesClient;
import com.amazon.firereleasenoteslib.impl.ReleaseNotesClientImpl;
import com.amazon.firereleasenoteslib.network.HttpManager;

/**
 * Dagger module for {@link ReleaseNotesClient}.
 * Modules are designed to be "library-like", for partial dependency graphs.
 */
public class ReleaseNotesClientModule {

    /**
     * The context factory reads this on every request. If it is null, that request throws from
     * Preconditions.checkNotNull.
     */
    Context applicationContext;

    public ReleaseNotesClientModule(Context context) {
        this.applicationContext = context;
    }

    /**
     * This is static, so building the client never touches the module instance or its context.
     */
    static ReleaseNotesClient providesReleaseNotesClient(HttpManager httpManager) {
        return new ReleaseNotesClientImpl(httpManager);
    }
}
