package com.amazon.firereleasenoteslib.metrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lombok.NonNull;

/**
 * This class helps us send Counter and Timer metrics to Android Metrics. Every recorded metric
 * event also carries the app version code as a data point.
 */
public final class MetricsReporter {
    static final String TAG = MetricsReporter.class.getSimpleName();
    /**
     * One worker thread runs every reporting task, so metric events are built and recorded off the
     * caller's thread, one at a time, in the order they were submitted.
     */
    public static final Executor EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
    /**
     * This is volatile so the unlocked read in getInstance sees a fully constructed instance.
     */
    private static volatile MetricsReporter sInstance;

    /**
     * A value of 0 means the version has not been read yet. Because 0 is never cached, a version
     * code of 0 is read again from PackageManager on every call.
     */
    private static int sAppVersionCode;

    // Metric events use the package name of this context as their program name.
    final Context appContext;

    private MetricsReporter(@NonNull final Context context) {
        // Only the application context is kept, so the singleton never holds on to the context
        // passed in.
        appContext = context.getApplicationContext();
    }

    public static MetricsReporter getInstance(@NonNull final Context context) {
        // double-checked locking on sInstance
        if (sInstance != null) {
            return sInstance;
        }

        // Only the first caller's context is used; contexts passed in later calls are ignored.
        synchronized (MetricsReporter.class) {
            if (sInstance == null) {
                sInstance = new MetricsReporter(context);
            }
            return sInstance;
        }
    }

    /**
     * Submit Counter metric and increment counter by 1.0.
     *
     * @param source {@link String} metrics subclass being recorded for.
     * @param counter {@link String} metrics counter being incremented.
     */
    public final void logCounterMetric(final String source, final String counter) {
        // The counter name is cleaned on the worker thread. If adding the version data point
        // throws MetricsException, the error is logged and the event is still recorded without
        // that point.
        final Runnable task = new Runnable() {
            @Override
            public final void run() {
                final MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(appContext);
                final MetricEvent metric = metricsFactory.createMetricEvent(appContext.getPackageName(),
                        source);
                metric.addCounter(MetricsUtil.cleanStringForMetricName(counter), 1.0);
                try {
                    final int versionCode = getVersionCode(appContext);
                    metric.addDataPoint(new DataPoint("AppVersionCode", String.valueOf(versionCode), 1, DataPointType.DV));
                } catch (MetricsException e) {
                    Log.e(TAG, "Failed to add metric DataPoint", e);
                }
                metricsFactory.record(metric);
            }
        };
        EXECUTOR_SERVICE.execute(task);
    }

    /**
     * Submit Timer metric with the given time.
     *
     * @param source {@link String} metrics subclass being recorded for.
     * @param timer {@link String} metrics timer being recorded.
     * @param timeInMillis time recorded for the timer, in milliseconds.
     */
    public final void logTimerMetric(final String source, final String timer,
            final long timeInMillis) {
        // The timer value is recorded as given, with no range check. A failure to add the version
        // data point is logged and the event is still recorded.
        final Runnable task = new Runnable() {
            @Override
            public final void run() {
                final MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(appContext);
                final MetricEvent metric = metricsFactory.createMetricEvent(appContext.getPackageName(),
                        source);
                metric.addTimer(MetricsUtil.cleanStringForMetricName(timer), timeInMillis);
                try {
                    final int versionCode = getVersionCode(appContext);
                    metric.addDataPoint(new DataPoint("AppVersionCode", String.valueOf(versionCode), 1, DataPointType.DV));
                } catch (MetricsException e) {
                    Log.e(TAG, "Failed to add metric DataPoint", e);
                }
                metricsFactory.record(metric);
            }
        };
        EXECUTOR_SERVICE.execute(task);
    }

    /**
     * A missing package is wrapped in a RuntimeException. The MetricsException handlers do not
     * catch it, so it escapes the running task and nothing is recorded for that event.
     */
    static int getVersionCode(final Context context) {
        if (sAppVersionCode != 0) {
            return sAppVersionCode;
        } else {
            try {
                final PackageInfo packageInfo = context.
                    getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
                sAppVersionCode = packageInfo.versionCode;
                return sAppVersionCode;
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
