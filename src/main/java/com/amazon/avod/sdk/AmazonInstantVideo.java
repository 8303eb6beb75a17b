/*
 * Static factory that gives clients a new AivPlayback after null-checking the context and
 * listener.
 */
package com.amazon.avod.sdk;

import android.content.Context;

import com.amazon.avod.sdk.internal.ArgUtils;

/** Gets {@link AivPlayback} object. Called by external clients. */
public final class AmazonInstantVideo {

    public static AivPlayback getPlayback(final Context context,
            final ConnectionListener connectionListener) {
        // A null argument throws IllegalArgumentException carrying just the parameter name.
        ArgUtils.verifyNotNull(context, "context");
        ArgUtils.verifyNotNull(connectionListener, "connectionListener");
        return new AivPlayback(context, connectionListener);
    }
}
