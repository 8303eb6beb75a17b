/*
 * Holds a settings provider, a metrics reporter and the content resolver taken from a given
 * context, all exposed as public fields. It has no methods beyond its constructor.
 */
package com.amazon.tv.releasenotes.helpers;

import android.content.ContentResolver;
import android.content.Context;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

public class ReleaseNotesPrevalidator {

    public static final String TAG =
            Utils.getSafeTag(ReleaseNotesPrevalidator.class.getSimpleName());

    public final SettingsProvider mSettingsProvider;
    public final ContentResolver mContentResolver;
    //metrics reporter
    public MetricsReporter mMetricsReporter;

    public ReleaseNotesPrevalidator(Context context,
                                    SettingsProvider settingsProvider,
                                    MetricsReporter metricsReporter) {
        // The resolver is read once here, so a null context throws at construction.
        mContentResolver = context.getContentResolver();
        mSettingsProvider = settingsProvider;
        mMetricsReporter = metricsReporter;
    }
}
