/*
 * A started Android service that runs release-notes events off the main thread. onCreate builds
 * the shared collaborators and a single-thread executor. onStartCommand puts the service in the
 * foreground, queues each intent's event on that executor and counts it in mTaskCount. The event
 * handler reports back through onEventCompleted, which either schedules a retry job or clears the
 * stored retry count, then posts to the main thread to decrement the count. When no tasks remain,
 * the posted code enables or disables the release notes activity based on the stored data and
 * stops the service; onDestroy logs the run time, detaches the observer and stops the executor.
 */
package com.amazon.tv.releasenotes.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.amazon.firereleasenoteslib.ReleaseNotesClient;
import com.amazon.firereleasenoteslib.ReleaseNotesClientFactory;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.helpers.ActivityStateController;
import com.amazon.tv.releasenotes.job.ReleaseNotesJob;
import com.amazon.tv.releasenotes.job.service.RetrySyncService;
import com.amazon.tv.releasenotes.retry.RetryHelper;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ReleaseNotesService extends Service implements ReleaseNotesEventHandler.EventObserver {

    private static final String TAG =
            Utils.getSafeTag(ReleaseNotesService.class.getSimpleName());

    /**
     * Single worker thread, so queued events are handled one at a time in the order onStartCommand
     * submits them; the same executor is handed to the event handler, and onStartCommand submits
     * through the handler's reference to it.
     */
    private ScheduledExecutorService mTaskExecutor;
    private ActivityStateController mActivityStateController;
    private ReleaseNotesEventHandler mEventHandler;
    private DataProvider mDataProvider;

    /**
     * Bound to the main looper so completion bookkeeping runs on the same thread as
     * onStartCommand, which also changes mTaskCount.
     */
    private Handler mHandler;

    private RetryHelper mRetryHelper;
    private SettingsProvider mSettingsProvider;

    // Metrics reporter
    private MetricsReporter mMetricsReporter;
    /**
     * Events queued but not yet reported complete: incremented in onStartCommand and decremented
     * in the posted completion code, which stops the service once it falls to 0 or below.
     */
    private int mTaskCount = 0;
    /**
     * Wall-clock milliseconds at creation, used by onDestroy to compute the run-time metric.
     */
    private long startTime;

    @Override
    public void onCreate() {
        Log.i(TAG, "Creating ReleaseNotes service");

        super.onCreate();

        Context applicationContext = getApplicationContext();

        ReleaseNotesClientFactory releaseNotesClientFactory =
                ReleaseNotesClientFactory.getInstance(applicationContext);

        ReleaseNotesClient releaseNotesClient =
                releaseNotesClientFactory.releaseNotesClientComponent.getReleaseNotesClient();

        mMetricsReporter =
                MetricsReporter.getInstance(ReleaseNotesApplication
                        .getInstance().getApplicationContext());

        // Created before the event handler because the handler receives this executor in its
        // constructor.
        mTaskExecutor = Executors.newSingleThreadScheduledExecutor();

        // Create Activity state controller
        mActivityStateController =
                new ActivityStateController(getApplicationContext(), mMetricsReporter,
                        ReleaseNotesApplication.getInstance().mAmazonProfileManager);

        // Create Data Provider and settings provider
        mDataProvider = DataProvider.getInstance();
        mSettingsProvider = SettingsProvider.getInstance();

        // Retry helper
        mRetryHelper = new RetryHelper(mSettingsProvider, mMetricsReporter);

        // Create a release Handler
        mEventHandler =
                new ReleaseNotesEventHandler(applicationContext, releaseNotesClient,
                        mSettingsProvider, mDataProvider, mTaskExecutor, mRetryHelper,
                        mMetricsReporter);

        // Without this link, onEventCompleted is never called, so mTaskCount would never drop and
        // the service would not stop itself; onDestroy clears it again.
        mEventHandler.mEventObserver = this;

        mHandler = new Handler(Looper.getMainLooper());
        startTime = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Default used when the intent cannot be processed; the valid branch overrides it.
        int mode = START_NOT_STICKY;
        // The event key comes from the extras, so an intent without extras, or a null intent, has
        // nothing to run and the service is stopped instead.
        if (intent != null && intent.getExtras() != null) {
            Notification.Builder builder;
            // From Android O a notification must name a channel, so the builder takes the same
            // channel id created below; older versions use the constructor without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(this, "com.amazon.tv.releasenotes.notifications.channel");
            } else {
                builder = new Notification.Builder(this);
            }

            Notification notification = builder
                    .setContentTitle(getString(R.string.notification_title))
                    .setContentText(getString(R.string.notification_desc))
                    .setSmallIcon(R.drawable.icon_device)
                    .build();

            Log.i(TAG, "starting service in foreground");
            // Registers the channel whose id the builder used; if the notification manager is
            // missing, the failure is logged and the foreground call still goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    Log.wtf(TAG, "Notification manager is null");
                } else {
                    NotificationChannel channel =
                            new NotificationChannel("com.amazon.tv.releasenotes.notifications.channel",
                                    getString(R.string.notification_title),
                                    NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // Puts the service in the foreground under notification id 100 before the work is
            // queued; stopService later removes this notification.
            startForeground(100, notification);

            final Bundle eventData = intent.getExtras();
            final String eventKey = eventData.getString("eventKey");

            Log.i(TAG, "Enqueuing task to event mHandler; type=" + eventKey);
            final ReleaseNotesEventHandler eventHandler = mEventHandler;
            // For an app update, the package is flagged at once on this thread under
            // "PendingItem_" plus the package name, for example "PendingItem_com.example.app",
            // before the queued task runs; a missing package name gives the key
            // "PendingItem_null".
            if ("appUpdateEvent".equals(eventKey)) {
                // Mark the updated package as pending
                String packageName = eventData.getString("packageName");
                eventHandler.mSettingsProvider.mPrefs.edit()
                        .putBoolean("PendingItem_" + packageName, true).apply();
            }
            // The whole extras bundle goes to the background task, where handleEvent works out
            // what to do from the event key.
            eventHandler.mTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    eventHandler.handleEvent(eventKey, eventData);
                }
            });
            // Counted only after the task is submitted; the decrement happens on this same main
            // thread, so the two updates never interleave.
            mTaskCount = mTaskCount + 1;

            // Asks the system to restart the service with this same intent if the process is
            // killed before the service stops itself.
            mode = START_REDELIVER_INTENT;
        } else {
            Log.e(TAG, "Invalid intent. Stopping the service.");
            // No task was counted, so the service ends at once rather than waiting for a
            // completion callback.
            stopService();
            mode = START_NOT_STICKY;
        }

        return mode;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // Time since onCreate, reported in milliseconds.
        long runTime = System.currentTimeMillis() - startTime;
        mMetricsReporter.logTimerMetric(TAG, "CoreServiceRunTime", runTime);
        // The observer is detached before the executor stops, so a task cut short by shutdownNow
        // does not call back into this destroyed service; shutdownNow also drops queued tasks that
        // have not started.
        mEventHandler.mEventObserver = null;
        mTaskExecutor.shutdownNow();
    }

    private void stopService() {
        Log.i(TAG, "Stopping the service");
        // Removes the foreground notification, then stopSelf with no start id ends the service
        // regardless of how many start requests arrived.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    @Override
    public final void onEventCompleted(final String eventType, final boolean shouldRetry) {
        Log.i(TAG, "Event: " + eventType + " completed; shouldRetry:" + shouldRetry);

        // A retry is skipped once the stored count reaches the maximum: with a count of 2 and a
        // maximum of 3, 2 >= 3 is false and a job is scheduled, while a count of 3 logs a metric
        // and schedules nothing; this method reads the count but does not change it.
        if (shouldRetry) {
            Context applicationContext = getApplicationContext();
            int scheduledRetryCount = mRetryHelper.mSettingsProvider.getScheduledRetryCount();
            if (scheduledRetryCount >= RetryHelper.getMaxRetryCount()) {
                Log.w(RetryHelper.TAG, "Maximum retries reached. Not scheduling further retries");
                mRetryHelper.mMetricsReporter.logCounterMetric("RetryHelper", "MaxRetryElapsed");
            } else {
                long retryInterval = RetryHelper.getRetryInterval();
                Log.i(RetryHelper.TAG, "Scheduling retry job; currentRetryCount:"
                        + scheduledRetryCount + " retryInterval:" + retryInterval);
                JobScheduler jobScheduler =
                        (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Uses a fixed job id, so a new schedule replaces any retry job still pending
                // under that id; the job waits at least retryInterval and needs a network
                // connection.
                jobScheduler.schedule(new JobInfo.Builder(ReleaseNotesJob.RETRY_SYNC_SERVICE.mJobId,
                        new ComponentName(applicationContext, RetrySyncService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setMinimumLatency(retryInterval)
                        .build());
                mRetryHelper.mMetricsReporter.logCounterMetric("RetryHelper", "LongRetryScheduled");
            }
        } else if (eventType.equals("syncEvent") ||
                eventType.equals("syncEventOnRetry")) {
            Log.i(TAG, "Last sync operation succeeded. Clearing long retry count");
            mRetryHelper.mSettingsProvider.mPrefs.edit().remove("scheduledRetryCount").apply();
            mRetryHelper.mMetricsReporter.logCounterMetric("RetryHelper", "ResetRetryCount");
        }

        /*
         * Posted to the main thread so that the task count update, toggling the activity
         * state and stopping the service happen one after another.
         */
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checks <= 0 rather than == 0, so an extra completion report still leads to a
                // stop.
                mTaskCount = mTaskCount - 1;
                if (mTaskCount <= 0) {
                    Log.i(TAG, "All tasks has been executed");
                    // An OOBE sync skips every activity change, but the service is still stopped
                    // below.
                    if (!"syncEventOobe".equals(eventType)) {
                        if (mDataProvider.hasFeatureSummaryData()) {
                            Log.i(TAG, "New releasenotes available.");

                            // While the delayed notifier job is pending, the activity is turned
                            // off instead of started, and the profile service is told only for a
                            // plain "syncEvent".
                            if (Utils.isJobScheduled(getApplicationContext(),
                                    ReleaseNotesJob.DELAYED_RELEASE_NOTES_NOTIFIER_SERVICE.mJobId)) {
                                Log.i(TAG, "Skip activity start as " +
                                        "delayed release notes notifier service is active.");
                                Log.i(TAG, "Toggling the activity state off.");
                                mActivityStateController.disableActivity(
                                        "syncEvent".equals(eventType));
                            } else {
                                Log.i(TAG, "Toggling the activity state on.");
                                // Force start if any system release notes are stored
                                boolean hasSystemReleaseNotes = false;
                                // Scans every stored key for the "com.amazon.tv.system" prefix and
                                // stops at the first match; a match forces the activity to start
                                // even when the screen is on.
                                Iterator<String> keys = mDataProvider.mPrefs.getAll().keySet().iterator();
                                while (keys.hasNext()) {
                                    if (keys.next().startsWith("com.amazon.tv.system")) {
                                        hasSystemReleaseNotes = true;
                                        break;
                                    }
                                }
                                mActivityStateController.enableAndStartActivityIfNeeded(eventType, hasSystemReleaseNotes);
                            }
                        } else if (!"appUpdateEvent".equals(eventType) &&
                                Utils.shouldDisplayAnnouncements(mSettingsProvider) &&
                                Utils.isUserSetupCompleted(getApplicationContext()
                                        .getContentResolver())) {
                            Log.i(TAG, "Announcements available. Toggling the activity state on.");
                            mActivityStateController.enableAndStartActivityIfNeeded(eventType, true);
                        } else {
                            Log.i(TAG, "Toggling the activity state off.");
                            mActivityStateController.disableActivity(
                                    "syncEvent".equals(eventType));
                        }
                    }

                    // Runs for every last task, including OOBE syncs, so the foreground
                    // notification is always removed.
                    stopService();
                }
            }
        });
    }
}
