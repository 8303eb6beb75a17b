/*
 * Returns the argument unchanged if non-null, else throws IllegalArgumentException with the given
 * text.
 */
package com.amazon.avod.sdk.internal;

public final class ArgUtils {
    public static <T> T verifyNotNull(T arg, String parameterName) {
        if (arg == null) {
            throw new IllegalArgumentException(parameterName);
        }
        return arg;
    }
}
