/*
 * Base ServiceConnection that, when constructed, reads the foreground profile ID through
 * reflection on a platform helper class and keeps it for subclasses; -1 means the lookup failed.
 */
package com.amazon.avod.sdk.internal;

import android.content.ServiceConnection;

import java.lang.reflect.Method;

/** A {@link ServiceConnection} that is aware of Android's foreground user context. */
public abstract class ForegroundUserServiceConnection implements ServiceConnection {

    final int mForegroundProfileId;

    protected ForegroundUserServiceConnection() {
        // Stays -1 when the helper class or method is missing, or when it returns a non-Integer.
        int profileId = -1;
        try {
            profileId = getForegroundProfileId();
        } catch (IllegalStateException ex) {
            // Cannot do much here.
        }
        mForegroundProfileId = profileId;
    }

    private static int getForegroundProfileId() {
        try {
            final Class<?> multiProfileHelperClass = Class.forName("com.amazon.android.os.MultipleProfileHelper");
            final Method staticMethod = multiProfileHelperClass.getMethod("getForegroundProfileId");
            final Object profile = staticMethod.invoke(multiProfileHelperClass);
            if (!(profile instanceof Integer)) {
                throw new IllegalStateException(
                        "Could not fetch foreground profile ID");
            }
            return (Integer) profile;
        } catch (final Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
