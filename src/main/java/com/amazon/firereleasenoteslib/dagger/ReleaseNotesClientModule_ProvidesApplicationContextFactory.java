/*
 * Supplies the application context held by a ReleaseNotesClientModule. The field is read on every
 * get rather than at construction, and a null context fails fast with NullPointerException
 * carrying the given message.
 */
package com.amazon.firereleasenoteslib.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides Application context's instance.
 */
public final class ReleaseNotesClientModule_ProvidesApplicationContextFactory
        implements Factory<Context> {
    private final ReleaseNotesClientModule module;

    public ReleaseNotesClientModule_ProvidesApplicationContextFactory(
            ReleaseNotesClientModule module) {
        this.module = module;
    }

    @Override
    public final Context get() {
        return Preconditions.checkNotNull(
                module.applicationContext, "Cannot return null from a non-@Nullable @Provides method");
    }
}
