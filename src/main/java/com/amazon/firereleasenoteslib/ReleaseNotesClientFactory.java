/*
 * Holds one process-wide Dagger component that wires the release notes client, network and account
 * modules. getInstance creates the factory lazily with double-checked locking, and the constructor
 * builds the component from the first caller's application context.
 */
package com.amazon.firereleasenoteslib;

import android.content.Context;

import com.amazon.firereleasenoteslib.account.AccountModule;
import com.amazon.firereleasenoteslib.dagger.DaggerReleaseNotesClientComponent;
import com.amazon.firereleasenoteslib.dagger.ReleaseNotesClientComponent;
import com.amazon.firereleasenoteslib.dagger.ReleaseNotesClientModule;
import com.amazon.firereleasenoteslib.network.NetworkModule;

/**
 * Factory for {@link com.amazon.firereleasenoteslib.ReleaseNotesClient}.
 */
public final class ReleaseNotesClientFactory {

    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees the fully
     * built component.
     */
    private static volatile ReleaseNotesClientFactory sInstance = null;
    public final ReleaseNotesClientComponent releaseNotesClientComponent;

    private ReleaseNotesClientFactory(final Context context) {
        // The application context goes into the module instead of the caller's, so the singleton
        // does not keep an activity or service alive.
        Context applicationContext = context.getApplicationContext();
        releaseNotesClientComponent =
                DaggerReleaseNotesClientComponent
                        .builder()
                        .releaseNotesClientModule(new ReleaseNotesClientModule(applicationContext))
                        .networkModule(new NetworkModule())
                        .accountModule(new AccountModule())
                        .build();
    }

    /**
     * Get an instance of the factory {@link com.amazon.firereleasenoteslib.ReleaseNotesClientFactory}
     * @param context the android {@link Context} to be used
     * @return factory instance
     */
    public static ReleaseNotesClientFactory getInstance(final Context context) {
        // Fast path without locking once created; the context argument of every later call is
        // ignored.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ReleaseNotesClientFactory.class) {
            if (sInstance == null) {
                sInstance = new ReleaseNotesClientFactory(context);
            }
        }
        return sInstance;
    }

}
