/*
 * Switches the release notes activity on or off for the service's completion logic, choosing one
 * of two paths on each call from DeviceCapability.isProfilesFeatureSupported(). On the profile
 * path it reports a status number to the profile manager instead of starting the activity itself,
 * and the disable call never disables the component there. On the other path it enables or
 * disables the component through PackageManager and may launch the activity directly. Enabling
 * always turns the component on first, whichever path follows.
 */
package com.amazon.tv.releasenotes.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.util.Log;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.DeviceCapability;
import com.amazon.tv.releasenotes.Utils;

public class ActivityStateController {

    private static final String TAG =
            Utils.getSafeTag(ActivityStateController.class.getSimpleName());

    private Context mContext;
    private MetricsReporter mMetricsReporter;
    private final AmazonProfileManager mAmazonProfileManager;

    public ActivityStateController(Context context, MetricsReporter metricsReporter,
                                   AmazonProfileManager amazonProfileManager) {
        mContext = context;
        mMetricsReporter = metricsReporter;
        mAmazonProfileManager = amazonProfileManager;
    }

    /**
     * The component is enabled on both paths with DONT_KILL_APP, so the running app process is not
     * killed by the change; the metric name carries the event type, for example
     * "ReleaseNotesActEnable_syncEvent".
     */
    public final void enableAndStartActivityIfNeeded(String eventType, boolean forceStart) {
        // Enable activity
        final ComponentName releaseNotesActivity =
                ComponentName.unflattenFromString("com.amazon.tv.releasenotes/.ReleaseNotesActivity");
        mContext.getPackageManager().setComponentEnabledSetting(
                releaseNotesActivity,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        mMetricsReporter.logCounterMetric("ActivityStateCtrl", "ReleaseNotesActEnable" + "_" + eventType);

        if (DeviceCapability.isProfilesFeatureSupported()) {
            // Status 1 tells the profile service to notify the user; a non-forced call sends 2
            // instead.
            int pendingReleaseNotesStatus = 1;
            if (!forceStart) {
                // Setting status =2 means pending release notes, but user need not be notified
                pendingReleaseNotesStatus = 2;
            }

            notifyAmazonProfileService(pendingReleaseNotesStatus);
        } else {
            final PowerManager powerManager =
                    (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // Reports whether the device is interactive, which roughly means the screen is on.
            final boolean isInteractive = powerManager.isInteractive();

            Log.i(TAG, "IsInteractive :" + isInteractive + "; forceStart :" + forceStart);

            // If screen is off log a metric before launching activity
            if (!isInteractive) {
                mMetricsReporter.logCounterMetric("ActivityStateCtrl", "ActStartNonInteractive");
            }

            // Start the activity if screen is off or force start has been set to true
            if (!isInteractive || forceStart) {
                Log.i(TAG, "Starting the activity.");
                mMetricsReporter.logCounterMetric("ActivityStateCtrl", "ReleaseNotesActStart" + "_" + eventType);
                Intent activityIntent = Utils.createReleaseNotesActivityLaunchIntent(mContext);

                mContext.startActivity(activityIntent);
            }
        }
    }

    /**
     * On the profile path nothing is sent before user setup completes, and status 3 is sent only
     * when shouldNotifyAPS is true; the other path ignores shouldNotifyAPS.
     */
    public final void disableActivity(boolean shouldNotifyAPS) {
        if (DeviceCapability.isProfilesFeatureSupported()) {
            if (!Utils.isUserSetupCompleted(mContext.getContentResolver())) {
                Log.i(TAG, "User setup not completed. Ignore notifying APS");
                return;
            }
            Log.i(TAG, "ignoring - release notes disable. shouldNotifyAps = " + shouldNotifyAPS);
            if (shouldNotifyAPS) {
                int pendingReleaseNotesStatus = 3;
                notifyAmazonProfileService(pendingReleaseNotesStatus);
            }
        } else {
            final PackageManager packageManager = mContext.getPackageManager();
            final ComponentName releaseNotesActivity =
                    ComponentName.unflattenFromString("com.amazon.tv.releasenotes/.ReleaseNotesActivity");
            packageManager.setComponentEnabledSetting(
                    releaseNotesActivity,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            mMetricsReporter.logCounterMetric("ActivityStateCtrl", "ReleaseNotesActDisable");

            Log.i(TAG, "Requested framework to disable release notes.");
        }
    }

    /**
     * @param pendingReleaseNotesStatus :
     * 1 - Pending release notes
     * 2 - Pending release notes but user need not be notified
     * 3 - No pending release notes
     */
    private void notifyAmazonProfileService(int pendingReleaseNotesStatus) {
        Log.i(TAG, "Notifying pending Release Notes status to APS; " +
                "status = " + pendingReleaseNotesStatus);
        // With no profile manager, the status is logged and dropped, and the caller carries on.
        if (mAmazonProfileManager == null) {
            Log.wtf(TAG, "Amazon profile manager is null.");
        } else {
            mAmazonProfileManager.pendingReleaseNote(pendingReleaseNotesStatus);
        }
    }
}
