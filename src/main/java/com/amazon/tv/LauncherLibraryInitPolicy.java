/*
 * Holds the immutable flags that decide which optional steps LauncherLibrary.init runs; the fields
 * and constructor are package-private, so values come from a Builder in this package.
 */
package com.amazon.tv;

public final class LauncherLibraryInitPolicy
{
    final boolean mInitAnimValues;
    final boolean mInitTextDelimiter;
    final boolean mLoadWindowBackground;
    final boolean mEnableTrim;
    final boolean mWatchForUltraHDChanges;

    LauncherLibraryInitPolicy(boolean initAnimValues, boolean initTextDelimiter, boolean loadWindowBackground, boolean enableTrim, boolean watchUltraHDChanges)
    {
        this.mInitAnimValues = initAnimValues;
        this.mInitTextDelimiter = initTextDelimiter;
        this.mLoadWindowBackground = loadWindowBackground;
        this.mEnableTrim = enableTrim;
        this.mWatchForUltraHDChanges = watchUltraHDChanges;
    }

    public static final class Builder
    {
        /**
         * By default every step is enabled except watching for Ultra HD changes; the Builder has
         * no setters.
         */
        boolean mInitAnimValues = true;
        boolean mInitTextDelimiter = true;
        boolean mLoadWindowBackground = true;
        boolean mEnableTrim = true;
        boolean mWatchUltraHDChanges = false;

        public Builder()
        {
        }
    }
}
