package com.amazon.firereleasenoteslib;

/**
 * Utility class for FireReleaseNotesLib.
 */
public final class Utils {
    /**
     * Returns a properly formatted Logcat safe tag to use with the Log.* methods.
     * @param tag the text to use to construct logcat tag.
     * @return the logcat safe tag name
     */
    public static String getSafeTag(String tag) {
        String safe = "RNL-" + tag;
        // Caps the tag at Android's 23-character log tag limit, so the "RNL-" prefix leaves 19
        // characters of the name.
        if (safe.length() > 23) {
            safe = safe.substring(0, 23);
        }
        return safe;
    }
}
