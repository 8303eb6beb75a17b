package com.amazon.firereleasenoteslib.metrics;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;

import java.util.Set;

/**
 * Runnable incrementing a set of counters by 1.0, each name with an optional prefix.
 */
public final class CounterMetricRunnable implements Runnable {
    /**
     * The reporter is used only for its application context. This runnable does not schedule
     * itself; the caller chooses the thread it runs on.
     */
    private final String source;
    private final Set<String> counterNames;
    private final String prefix;
    private final MetricsReporter reporter;

    /**
     * Constructor for the CounterMetricRunnable.
     * @param reporter {@link MetricsReporter} instance to record with
     * @param source {@link String} metrics subclass being recorded for.
     * @param counterNames {@link Set} names of counters to increment
     * @param prefix {@link String} optional prefix to prepend to each metric name
     */
    public CounterMetricRunnable(final MetricsReporter reporter, final String source, final Set<String>
            counterNames, final String prefix) {
        this.reporter = reporter;
        this.source = source;
        this.counterNames = counterNames;
        this.prefix = prefix;
    }

    @Override
    public final void run() {
        final MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(reporter.appContext);
        final MetricEvent metric = metricsFactory.createMetricEvent(reporter.appContext.getPackageName(),
            source);
        // All counters share one event, which is recorded once. An empty set still records an
        // event that carries only the version data point.
        for (final String counterName: counterNames) {
            // A null or empty prefix counts as none. The prefix is joined before cleaning, so the
            // 64-character cut applies to both together: a 60-character prefix leaves at most 4
            // characters of the name.
            if (!TextUtils.isEmpty(prefix)) {
                metric.addCounter(MetricsUtil.cleanStringForMetricName(prefix + counterName), 1.0);
            } else {
                metric.addCounter(MetricsUtil.cleanStringForMetricName(counterName), 1.0);
            }
        }
        try {
            // A RuntimeException from getVersionCode propagates out of run.
            final int versionCode = MetricsReporter.getVersionCode(reporter.appContext);
            metric.addDataPoint(new DataPoint("AppVersionCode", String.valueOf(versionCode), 1, DataPointType.DV));
        } catch (MetricsException e) {
            Log.e(MetricsReporter.TAG, "Failed to add metric DataPoint", e);
        }
        metricsFactory.record(metric);
    }
}
