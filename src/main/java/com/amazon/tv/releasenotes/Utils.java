/*
 * Static helpers for the release notes app that build log tags and launch intents and read device
 * and system state on demand: build number, country of purchase, accessibility, setup completion,
 * experience setting, accounts, pending jobs, paired input devices and feature flags. The class
 * holds only constants, and the private constructor keeps it from being instantiated. Most methods
 * query a platform service, system property or setting on every call instead of caching.
 * isValidPovDataAvailable joins the build number with the stored settings and the data provider to
 * decide whether there is something to show.
 */
package com.amazon.tv.releasenotes;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.accessibility.AccessibilityManager;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;

public final class Utils {
    private static final String TAG = getSafeTag(Utils.class.getSimpleName());
    /**
     * Used by isFullExperience when the global experience setting has never been written, so such
     * a device is treated as not running the full experience.
     */
    private static final Contract.Experience DEFAULT_EXPERIENCE = Contract.Experience.OFFLINE;

    private Utils() {
    }

    /**
     * Prefixes the name with "RN-" and cuts the result to 23 characters, the length Android
     * accepts for log tags; for example "PartnerButtonHandlerService" gives
     * "RN-PartnerButtonHandlerService" (30 chars), cut to "RN-PartnerButtonHandler", while "Utils"
     * stays "RN-Utils".
     */
    public static String getSafeTag(String name) {
        String tag = "RN-" + name;
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    public static long getCurrentSystemVersion() {
        String systemVersionString =
                SystemPropertyUtil.getProperty("ro.build.version.number");

        // The property must hold a plain decimal integer, because Long.parseLong throws
        // NumberFormatException for anything else.
        return Long.parseLong(systemVersionString);
    }

    public static String getCountryOfPurchase(Context context) {
        // Kept when the device lacks the model info feature or reports a null or empty country.
        String cop = "US"; // default value

        // The feature check comes first so that the devicemodelinfo service is only requested on
        // devices that declare it.
        if (context.getPackageManager().hasSystemFeature(
                "com.fireos.sdk.device_model_info")) {
            DeviceModelInfoManager deviceModelInfoManager =
                    (DeviceModelInfoManager) context.getSystemService(
                            "devicemodelinfo");
            String copFromDevice = deviceModelInfoManager.getCountryOfPurchase();
            if (!TextUtils.isEmpty(copFromDevice)) {
                cop = copFromDevice;
            }
        }
        return cop;
    }

    /**
     * Return if accessibility and touch exploration (VoiceView) are turned on.
     *
     * @param context Context
     * @return true if enabled, false otherwise.
     */
    public static boolean isVoiceViewEnabled(Context context) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // A missing service is logged as an unexpected condition and reported as not enabled
        // rather than thrown.
        if (accessibilityManager == null) {
            Log.wtf(TAG, "Accessibility manager unavailable. This should not happen..");
            return false;
        }

        boolean ttsEnabled = false;
        // Both must be on: accessibility enabled alone, without touch exploration, still yields
        // false.
        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            ttsEnabled = true;
        }

        return ttsEnabled;
    }

    public static Intent createReleaseNotesActivityLaunchIntent(Context context) {
        Intent releaseNotesActivityStartIntent = new Intent();
        releaseNotesActivityStartIntent.setAction("com.amazon.tv.releasenotes.ACTION_START_RELEASE_NOTES_ACTIVITY");
        // Setting the class makes the intent explicit, so it resolves to ReleaseNotesActivity in
        // this package while still carrying the action.
        releaseNotesActivityStartIntent.setClass(context, ReleaseNotesActivity.class);
        // Needed because callers start the activity from non-activity contexts such as services,
        // where Android requires a new task.
        releaseNotesActivityStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return releaseNotesActivityStartIntent;
    }

    /**
     * True when the device runs the full experience; a device that names none runs the default.
     */
    public static boolean isFullExperience(Context context) {
        String experience = Settings.Global.getString(context.getContentResolver(),
                Contract.EXPERIENCE_SETTING);
        // A stored value must be the exact name of a Contract.Experience constant; a null setting
        // falls back to OFFLINE, which compares unequal to FULL.
        return (experience == null ? DEFAULT_EXPERIENCE : Contract.Experience.valueOf(experience))
                == Contract.Experience.FULL;
    }

    public static Intent createOobeRestoreIntent(String action) {
        // Only the action is set, so the system resolves the target by intent filter; the new-task
        // flag lets it start from a non-activity context.
        Intent restoreIntent = new Intent(action);
        restoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return restoreIntent;
    }

    public static boolean isUserSetupCompleted(ContentResolver contentResolver) {
        boolean userSetupCompleted = false;
        try {
            int userSetupCompleteValue = Settings.Secure.getInt(
                    contentResolver, "user_setup_complete");
            // Any nonzero value counts as completed, not just 1.
            userSetupCompleted = (userSetupCompleteValue != 0);
            Log.i(TAG, "User setup completed : " + userSetupCompleted);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is logged and leaves the result false, so an unknown state is
            // treated as setup not completed.
            Log.wtf(TAG, "User setup complete setting not found.", e);
        }

        return userSetupCompleted;
    }

    public static boolean shouldDisplayAnnouncements(SettingsProvider settingsProvider) {
        Log.i(TAG, "Announcements not supported");

        return false;
    }

    public static boolean isValidPovDataAvailable(
            final SettingsProvider settingsProvider, final DataProvider dataProvider) {

        // Reads the build number before comparing; see getCurrentSystemVersion for the format it
        // requires.
        long currentSystemVersion = getCurrentSystemVersion();
        long povLastShownVersion = settingsProvider.getPovLastShownVersion();

        Log.i(TAG, "povLastShownVersion = "
                + povLastShownVersion
                + " currentSystemVersion = "
                + currentSystemVersion);

        boolean asinAvailable = false;
        // The data provider is only queried when the running build is strictly newer than the last
        // one whose POV was shown; for example with current 5000 and last shown 5000 the result is
        // false without a lookup, while last shown 4900 leads to the lookup.
        if (currentSystemVersion > povLastShownVersion) {
            String asin = dataProvider.getPOVAsinForSytemOTA();
            // Only nullness is checked, so any non-null ASIN, including an empty one, counts as
            // available.
            asinAvailable = (asin != null);
            Log.i(TAG, "POV Asin available : " + asinAvailable);
        }

        return asinAvailable;
    }

    public static boolean isDeviceRegistered() {
        MAPAccountManager accountMgr =
                ReleaseNotesApplication.getInstance().mMapAccountManager;
        // Registered means the application holds a MAP account manager and it reports at least one
        // account.
        return (accountMgr != null && !accountMgr.getAccounts().isEmpty());
    }

    public static boolean isJobScheduled(Context context, int jobId) {
        JobScheduler jobScheduler
                = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler != null) {
            // Only jobs still pending are searched, by id; a job that has already finished or been
            // cancelled is not found.
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                if (jobInfo.getId() == jobId) {
                    return true;
                }
            }
            return false;
        } else {
            Log.wtf(TAG, "Job scheduler instance is null.");
            // A missing scheduler is logged and reported as not scheduled.
            return false;
        }
    }

    public static boolean isRemote041E_Paired() {
        boolean bRemoteExists = false;
        final int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId:deviceIds) {
            // Each connected input device is checked in turn and the loop stops at the first one
            // whose vendor and product ids both match.
            InputDevice inputDevice = InputDevice.getDevice(deviceId);
            // vendor 369 (0x0171), product 1054 (0x041E)
            if (369 == inputDevice.getVendorId()
                    && 1054 == inputDevice.getProductId()) {
                bRemoteExists = true;
                break;
            }
        }
        return bRemoteExists;
    }

    public static boolean isNonMemberModeSupportedDevice() {
        boolean result = false;
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // When the non-member mode feature is declared the answer is true for any device type; the
        // type switch is consulted only without it.
        if (deviceInfo.mContext.getPackageManager().hasSystemFeature(
                "com.amazon.software.nonmember_mode") == false) {
            DeviceInfo.DeviceType deviceType = deviceInfo.getDeviceType();
            switch (deviceType) {
                case DEVICE_5341696:
                // fall through
                case KEIRA:
                // fall through
                case JOYCE:
                // fall through
                case BLANCHE:
                // fall through
                case ELKA:
                // fall through
                case DEVICE_5182030:
                // fall through
                case DEVICE_5085522:
                // fall through
                case DEVICE_5177410:
                // fall through
                case DEVICE_5098280:
                // fall through
                case DEVICE_5568582:
                // fall through
                case DEVICE_5565018:
                // fall through
                case DEVICE_5785474:
                // fall through
                case DEVICE_5834132: {
                    // Every listed device type falls through to this block and is supported; any
                    // other type reaches default and the result stays false.
                    result = true;
                    break;
                }
                default:
                    break;

            }
        }
        else {
            result = true;
        }
        return result;
    }
}
