package com.amazon.tv.util;

import android.content.Context;

/**
 * A basic implementation of QualifiedResourceCache for those who wish to process all values
 * into plain strings.
 */
public final class QualifiedStringResourceCache extends QualifiedResourceCache<String> {

    /**
     * Construct an instance of this facility.
     *
     * @param context   context from which to acquire resource definitions
     */
    public QualifiedStringResourceCache(Context context) {
        super(context);
    }

    /**
     * Returns the array unchanged. It is the same instance stored in the array cache, so callers
     * must not modify it.
     */
    @Override
    protected String[] processResString(String[] resString) {
        return resString;
    }

    @Override
    protected String processResString(String resString) {
        return resString;
    }
}
