/*
 * Runs as a scheduled job that, on a background thread, checks whether feature summary data is
 * stored and, if so, has ActivityStateController enable and start its activity for a delayed
 * notification event. onStartJob hands this work to a one-thread executor, logs a start metric and
 * returns true, so the job stays active until the worker calls jobFinished. onStopJob only logs a
 * stop metric and returns false, so a stopped job is not rescheduled.
 */
package com.amazon.tv.releasenotes.job.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.helpers.ActivityStateController;
import com.amazon.tv.releasenotes.storage.DataProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DelayedReleaseNotesNotifierService extends JobService {

    static final String TAG = Utils.getSafeTag(DelayedReleaseNotesNotifierService.class.getSimpleName());

    JobParameters mJobParameters;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.i(TAG, "onStartJob");

        // Kept in a field so the worker thread can pass it to jobFinished; a later onStartJob on
        // the same instance overwrites it.
        this.mJobParameters = jobParameters;

        ExecutorService backGroundExecutor = Executors.newSingleThreadExecutor();
        backGroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // When no feature summary data is stored, nothing is started and the job is
                // finished straight away.
                boolean isFeatureSummaryAvailable = DataProvider.getInstance().hasFeatureSummaryData();
                Log.i(TAG, "Feature summary data available : " + isFeatureSummaryAvailable);

                if (isFeatureSummaryAvailable) {
                    ActivityStateController activityStateController = new ActivityStateController(getApplicationContext(),
                            MetricsReporter.getInstance(ReleaseNotesApplication.getInstance().getApplicationContext()),
                            ReleaseNotesApplication.getInstance().mAmazonProfileManager);
                    activityStateController.enableAndStartActivityIfNeeded("delayedNotificationEvent", false);
                }

                //Calling jobFinished does the finish()-equivalent operation on the service.
                jobFinished(mJobParameters, /*wantsReschedule=*/false);
            }
        });
        // shutdown lets the already queued task run to completion but accepts no new ones, so the
        // thread ends once the task is done.
        backGroundExecutor.shutdown();

        MetricsReporter.getInstance(ReleaseNotesApplication.getInstance().getApplicationContext()).
                logCounterMetric(TAG, "delayedReleaseNotesNotifierServiceStarted");

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.i(TAG, "onStopJob");

        MetricsReporter.getInstance(ReleaseNotesApplication.getInstance().getApplicationContext()).
                logCounterMetric(TAG, "delayedReleaseNotesNotifierServiceStopped");
        return false;
    }
}
