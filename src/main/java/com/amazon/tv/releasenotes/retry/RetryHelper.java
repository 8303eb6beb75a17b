/*
 * Supplies the retry interval and the retry limit, each read from a system property with a
 * built-in fallback. The constructor only stores a settings provider and a metrics reporter in
 * public fields.
 */
package com.amazon.tv.releasenotes.retry;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;

import java.util.concurrent.TimeUnit;

public class RetryHelper {
    public static final String TAG = Utils.getSafeTag(RetryHelper.class.getSimpleName());
    private static final long DEFAULT_RETRY_INTERVAL_MS = TimeUnit.HOURS.toMillis(18);
    private static final long DEFAULT_JITTER_MAX_MS = TimeUnit.HOURS.toMillis(6);

    public SettingsProvider mSettingsProvider;
    public MetricsReporter mMetricsReporter;

    public RetryHelper(SettingsProvider settingsProvider, MetricsReporter metricsReporter) {
        mSettingsProvider = settingsProvider;
        mMetricsReporter = metricsReporter;
    }

    /**
     * Gets the time interval between scheduled retries
     *
     * @return the time interval between scheduled retries
     */
    public static long getRetryInterval() {
        // -1 is both the passed default and the unset marker, so a property explicitly set to -1
        // also takes the fallback.
        long retryInterval = SystemPropertyUtil.getLongProperty("releasenotes.retryInterval", -1);
        if (retryInterval == -1) {
            // Math.random() is in [0, 1), so the jitter stays under 6 hours and the fallback
            // interval falls between 18 and just under 24 hours; for example, 0.5 gives 18 + 3 =
            // 21 hours.
            long jitterTime = (long) (Math.random() * DEFAULT_JITTER_MAX_MS);
            retryInterval = DEFAULT_RETRY_INTERVAL_MS + jitterTime;
        }

        return retryInterval;
    }

    /**
     * Gets the maximum number of allowed retries
     *
     * @return the maximum number of allowed retries
     */
    public static int getMaxRetryCount() {
        // As with the interval, -1 marks the unset case and yields the default of 5 retries.
        int maxRetryCount = SystemPropertyUtil.getIntProperty("releasenotes.maxRetryCount", -1);
        if (maxRetryCount == -1) {
            maxRetryCount = 5;
        }

        return maxRetryCount;
    }
}
