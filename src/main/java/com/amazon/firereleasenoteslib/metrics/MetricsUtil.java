package com.amazon.firereleasenoteslib.metrics;

final class MetricsUtil {

    /**
     * Shared buffer for sanitizing metric names; names are cut to its length.
     */
    private static final char[] CLEAN_METRIC_NAME = new char[64];

    /**
     * Sanitizes a metric name, keeping only letters, digits and the characters
     * {@code @ - . / : \ _}.
     */
    static String cleanStringForMetricName(final String name) {
        // A null name throws NullPointerException. Only the first 64 characters are kept, so a
        // 70-character name loses its last 6 before filtering.
        final int len = Math.min(name.length(), CLEAN_METRIC_NAME.length);
        // The buffer is shared, so copying, filtering and building the string must all happen
        // under one lock.
        synchronized (CLEAN_METRIC_NAME) {
            name.getChars(0, len, CLEAN_METRIC_NAME, 0);
            int newLen = 0;
            for (int ii = 0; ii < len; ii++) {
                final char c = CLEAN_METRIC_NAME[ii];
                // The range '-' to ':' covers - . / digits and :, and '@' to 'Z' covers @ and
                // capitals. Every other character, including spaces, is dropped, so a name of only
                // such characters becomes "".
                if (c >= '@' && c <= 'Z' ||
                        c >= 'a' && c <= 'z' ||
                        c >= '-' && c <= ':' ||
                        c == '\\' ||
                        c == '_') {
                    CLEAN_METRIC_NAME[newLen] = c;
                    newLen++;
                }
            }
            return new String(CLEAN_METRIC_NAME, 0, newLen);
        }
    }
}
