/*
 * Decides, per partner button press, between launching release notes and disabling their activity.
 * onCreate builds the activity state controller, fetches the shared data provider and prepares one
 * runnable that both branches share. Each onStartCommand queues that runnable on a single-thread
 * executor, so the data check and controller calls run off the main thread, one press at a time in
 * arrival order. The runnable logs a counter metric for the chosen branch and then calls stopSelf,
 * which leads to onDestroy shutting the executor down.
 */
package com.amazon.tv.releasenotes.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.helpers.ActivityStateController;
import com.amazon.tv.releasenotes.storage.DataProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Handles a partner button press: launches release notes when feature summary
 * data is pending, otherwise disables the release notes activity.
 */
@SuppressLint("ServiceCast")
public class PartnerButtonHandlerService extends Service {

    private static final String TAG =
            Utils.getSafeTag(PartnerButtonHandlerService.class.getSimpleName());

    private DataProvider mDataProvider;
    private ActivityStateController mActivityStateController;

    /**
     * A single worker thread means overlapping presses are handled sequentially, never
     * concurrently against the controller.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private Runnable mPartnerButtonHandlerRunnable;

    @Override
    public void onCreate() {
        super.onCreate();

        final MetricsReporter metricsReporter = MetricsReporter.getInstance(
                ReleaseNotesApplication.getInstance().getApplicationContext());
        mActivityStateController = new ActivityStateController(getApplicationContext(),
                metricsReporter, ReleaseNotesApplication.getInstance().mAmazonProfileManager);
        mDataProvider = DataProvider.getInstance();

        // Built once and reused for every start request; it captures the metrics reporter created
        // just above.
        mPartnerButtonHandlerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDataProvider.hasFeatureSummaryData()) {
                    Log.i(TAG, "Release notes are pending to be shown. Launching Release notes");
                    metricsReporter.logCounterMetric("PartnerButtonHandler",
                            "LaunchOnPartnerButton");

                    // If user presses partner button to launch release notes activity,
                    // go ahead and launch release notes activity.
                    mActivityStateController.enableAndStartActivityIfNeeded(
                            "partnerButtonEvent",
                            /*isPartnerButtonInitiated*/ true);
                } else {
                    Log.i(TAG, "No Data to be shown, Disabling Release notes");
                    metricsReporter.logCounterMetric("PartnerButtonHandler",
                            "DisableOnPartnerButton");
                    mActivityStateController.disableActivity(false);
                }

                // Stops the service after the press is handled in either branch, so it does not
                // stay running between presses.
                stopSelf();
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only used through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only queues the work; onStartCommand returns at once so the main thread is not blocked
        // by the data check.
        mExecutorService.execute(mPartnerButtonHandlerRunnable);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a task already queued finish but refuses new ones, matching the service
        // going away after stopSelf.
        mExecutorService.shutdown();
    }
}
