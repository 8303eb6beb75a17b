// Stand-in for the system apps' property helper, over Android's system properties.
package com.amazon.tv.sysappsinternal;

import android.os.SystemProperties;

public final class SystemPropertyUtil {
    private SystemPropertyUtil() {
    }

    public static String getProperty(String key) {
        return SystemProperties.get(key);
    }

    public static long getLongProperty(String key, long defaultValue) {
        return SystemProperties.getLong(key, defaultValue);
    }

    public static int getIntProperty(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }
}
