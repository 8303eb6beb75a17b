/*
 * Runs as a one-shot scheduled job that asks ReleaseNotesService to sync again by starting it with
 * the event key syncEventOnRetry, then logs a start metric. All the work happens on the calling
 * thread inside onStartJob, so the job counts as finished as soon as that method returns.
 */
package com.amazon.tv.releasenotes.job.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.core.ReleaseNotesService;

public class RetrySyncService extends JobService {
    private static final String TAG = Utils.getSafeTag(RetrySyncService.class.getSimpleName());

    @Override
    public boolean onStartJob(JobParameters jobParams) {
        Log.i(TAG, "Starting Sync event on retry.");
        Intent syncServiceIntent = new Intent(getApplicationContext(), ReleaseNotesService.class);
        syncServiceIntent.putExtra("eventKey", "syncEventOnRetry");
        startService(syncServiceIntent);

        MetricsReporter.getInstance(ReleaseNotesApplication.getInstance().getApplicationContext()).
                logCounterMetric(TAG, "RetryJobServiceStarted");
        //As this is a one-shot sync service, there is no need for reschedule
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStopJob called");
        // onStartJob returns false, so the job ends with it and there is no pending work here to
        // reschedule.
        return false;
    }
}
