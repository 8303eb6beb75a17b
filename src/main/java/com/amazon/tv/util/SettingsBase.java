package com.amazon.tv.util;

/**
 * Base of the library's settings singletons. This app stores no per-key values, so the default
 * that the caller passes stands.
 */
public class SettingsBase
{
    public final int getInt(String key, int defaultValue)
    {
        return defaultValue;
    }
}
