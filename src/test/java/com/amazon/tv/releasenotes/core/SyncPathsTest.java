/*
 * Drives the release-notes sync paths through the same entry points the device uses. Each test
 * sends a broadcast or start intent, or runs a job, and then runs the service that was started. It
 * then checks the stored notes and settings, whether the activity is enabled, any started
 * activity, scheduled jobs, and fetches counted from the log. setUp gives every test a fresh
 * application at build 200 with setup complete and first run off. It records system notes as last
 * shown at version 100 and starts a loopback web service serving NOTES; tearDown stops that
 * service. The helpers must run in order: sendBroadcast idles the main looper so receivers record
 * their service starts, and runService then drains those starts into one service instance.
 */
package com.amazon.tv.releasenotes.core;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesActivity;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.TestDevice;
import com.amazon.tv.releasenotes.job.service.DelayedReleaseNotesNotifierService;
import com.amazon.tv.releasenotes.job.service.RetrySyncService;
import com.amazon.tv.releasenotes.services.PartnerButtonHandlerService;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Boot, app update, retry, OOBE, partner button and delayed notifier paths, run as the device runs them. */
@RunWith(RobolectricTestRunner.class)
public class SyncPathsTest {
    private static final String SYSTEM = "com.amazon.tv.system";
    private static final String APP = "com.example.app";
    /**
     * Single quotes are swapped for double quotes to make this JSON. It holds system version 200,
     * which matches the build set in setUp, and version 7 of APP, which matches the releaseVersion
     * the tests pass to installApp.
     */
    private static final String NOTES = ("{'com.amazon.tv.system': [{'version': 200, 'order': 1,"
            + " 'featureSummaries': [{'title': 'Faster start', 'description': 'Home opens sooner.'}]}],"
            + " 'com.example.app': [{'version': 7, 'order': 2,"
            + " 'featureSummaries': [{'title': 'Downloads', 'description': 'Watch offline.'}]}]}").replace('\'', '"');

    private Application mApp;
    private SharedPreferences mSettings;
    private SharedPreferences mData;
    private JobScheduler mJobScheduler;
    /**
     * Captured by runService from the service it just ran, so assertions can read the foreground
     * notification after the service has been destroyed.
     */
    private Notification mForegroundNotification;

    @Before
    public void setUp() throws Exception {
        // reset must come first: it drops singletons left over from the previous test, so that
        // DataProvider and SettingsProvider below bind to this application.
        mApp = TestDevice.reset();
        // Build 200 is newer than the lastShownVersion of 100 stored below, so boot sees unseen
        // system notes. Tests change either side to alter that.
        TestDevice.setBuild(200);
        TestDevice.setUserSetupComplete(true);
        mSettings = PreferenceManager.getDefaultSharedPreferences(mApp);
        // With first run off, boot does not take the path that only marks the version shown;
        // unfinishedSetupAndFirstRunFetchNothingAndMarkVersionShown turns it back on.
        mSettings.edit().putBoolean("isReleaseNotesFirstRun", false)
                .putLong(SYSTEM + "_lastShownVersion", 100).commit();
        // The DataProvider's preferences are used directly so tests can seed and inspect notes
        // stored under keys of the form packageName_version, such as com.amazon.tv.system_200.
        mData = DataProvider.getInstance().mPrefs;
        mJobScheduler = (JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        TestDevice.startWebService(NOTES);
    }

    @After
    public void tearDown() {
        TestDevice.stopWebService();
    }

    @Test
    public void bootFetchesSystemAndPendingNotesStoresThemAndStartsActivity() throws Exception {
        // Release version 7 matches the version 7 entry for APP in NOTES, so the pending app's
        // fetch finds notes.
        installApp(APP, true, 7);
        // A PendingItem_ key marks an app whose notes are still to be fetched. Boot is expected to
        // fetch them and then remove the key.
        mSettings.edit().putBoolean("PendingItem_" + APP, true).commit();
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ReleaseNotesService service = runService(ReleaseNotesService.class);

        assertTrue(mData.getString(SYSTEM + "_200", "").contains("Faster start"));
        assertTrue(mData.getString(APP + "_7", "").contains("Downloads"));
        assertFalse(mSettings.contains("PendingItem_" + APP));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, activityState());
        assertStarted(ReleaseNotesActivity.class);
        // The notification was read by runService before the service was destroyed.
        Notification notification = mForegroundNotification;
        assertEquals(mApp.getString(R.string.notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(mApp.getString(R.string.notification_desc),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon_device, notification.getSmallIcon().getResId());
        // The service must leave the foreground and remove its notification, not just stop.
        assertTrue(shadowOf(service).isForegroundStopped() && shadowOf(service).getNotificationShouldRemoved());
    }

    @Test
    public void bootInFullExperienceTellsProfileManagerInsteadOfStarting() throws Exception {
        // In the full experience the activity is not started; the profile manager is told instead.
        // Status 1 here contrasts with status 2 from the delayed notifier.
        AmazonProfileManager profileManager = TestDevice.fullExperience();
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runService(ReleaseNotesService.class);

        assertEquals(Integer.valueOf(1), profileManager.mPendingReleaseNote);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void bootInFreeTimeStartsNothing() {
        Settings.Secure.putString(mApp.getContentResolver(), "SAFEMODE_STATE", "SAFEMODE");
        // No service start is recorded, which is why runService, with its assertNotNull, is not
        // called here.
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void unfinishedSetupAndFirstRunFetchNothingAndMarkVersionShown() throws Exception {
        // Both cases, setup unfinished and then first run, must set lastShownVersion straight to
        // the build, 200, with no fetch and nothing stored.
        TestDevice.setUserSetupComplete(false);
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runService(ReleaseNotesService.class);
        assertEquals(200, mSettings.getLong(SYSTEM + "_lastShownVersion", -1));

        TestDevice.setUserSetupComplete(true);
        mSettings.edit().putBoolean("isReleaseNotesFirstRun", true).putLong(SYSTEM + "_lastShownVersion", 100).commit();
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runService(ReleaseNotesService.class);
        assertEquals(200, mSettings.getLong(SYSTEM + "_lastShownVersion", -1));

        assertEquals(0, fetches(SYSTEM));
        assertTrue(mData.getAll().isEmpty());
    }

    @Test
    public void emptyNotesMarkVersionShownAndDisableActivity() throws Exception {
        // Build 150 is newer than the 100 already shown, so one fetch happens. NOTES has no system
        // entry for 150, so nothing is stored, the version is still recorded as shown, and the
        // activity is disabled.
        TestDevice.setBuild(150);
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runService(ReleaseNotesService.class);

        assertEquals(1, fetches(SYSTEM));
        assertEquals(150, mSettings.getLong(SYSTEM + "_lastShownVersion", -1));
        assertTrue(mData.getAll().isEmpty());
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, activityState());
    }

    @Test
    public void appInstalledTwiceFetchesItsNotesOnceAndEnablesActivity() throws Exception {
        installApp(APP, true, 7);
        // Two identical broadcasts before runService queue two starts into one service instance. A
        // fetch count of 1 shows that the duplicate is collapsed.
        sendBroadcast(otaBroadcast(APP, "Installed"));
        sendBroadcast(otaBroadcast(APP, "Installed"));
        runService(ReleaseNotesService.class);

        assertEquals(1, fetches(APP));
        assertEquals(0, fetches(SYSTEM));
        assertTrue(mData.getString(APP + "_7", "").contains("Downloads"));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, activityState());
        // Unlike boot, an app update enables the activity but does not start it.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void appUpdateFetchesThoughAnotherPackageStartingWithItsNameHasNewerNotes() throws Exception {
        // The key com.example.application_9 starts with com.example.app and has a higher version.
        // The fetch must still happen, so the stored-notes lookup must not match on the package
        // prefix alone.
        mData.edit().putString(APP + "lication_9", "{\"featureSummaries\":[]}").commit();
        installApp(APP, true, 7);
        sendBroadcast(otaBroadcast(APP, "Installed"));
        runService(ReleaseNotesService.class);

        assertEquals(1, fetches(APP));
        assertTrue(mData.getString(APP + "_7", "").contains("Downloads"));
    }

    @Test
    public void fetchUnansweredFor30SecondsStaysPendingForRetry() {
        // lastShownVersion 200 equals the build, so only the pending app is due.
        mSettings.edit().putLong(SYSTEM + "_lastShownVersion", 200).putBoolean("PendingItem_" + APP, true).commit();
        installApp(APP, true, 7);
        // The handler is built directly with a fetcher that never calls back, so the sync waits
        // out its time limit. The observer must then report exactly one retry, and the pending key
        // must survive.
        ReleaseNotesEventHandler handler = new ReleaseNotesEventHandler(mApp, (query, callback) -> { },
                SettingsProvider.getInstance(), DataProvider.getInstance(), null, null, MetricsReporter.getInstance(mApp));
        final List<Boolean> retries = new ArrayList<>();
        handler.mEventObserver = (eventType, shouldRetry) -> retries.add(shouldRetry);
        handler.handleSyncEvent("syncEventOnRetry");

        assertEquals(Collections.singletonList(true), retries);
        assertTrue(mSettings.contains("PendingItem_" + APP));
    }

    @Test
    public void unsupportedAppIsDroppedFromPendingList() throws Exception {
        // Without the supported metadata flag the app is never fetched, and its pending key is
        // removed rather than kept for a retry.
        installApp(APP, false, 7);
        sendBroadcast(otaBroadcast(APP, "Installed"));
        runService(ReleaseNotesService.class);

        assertEquals(0, fetches(APP));
        assertFalse(mSettings.contains("PendingItem_" + APP));
    }

    @Test
    public void otherStatesAndSystemComponentsStartNothing() {
        // Neither a Downloaded state nor the OS-update component ID may start the service.
        sendBroadcast(otaBroadcast(APP, "Downloaded"));
        sendBroadcast(otaBroadcast("com.amazon.android.os.update", "Installed"));

        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void failedSyncSchedulesRetryJobWhoseSyncCountsAttemptsUntilSuccessClearsThem() throws Exception {
        // The retry delay comes from this system property; the scheduled job's minimum latency
        // must equal it.
        ShadowSystemProperties.override("releasenotes.retryInterval", "60000");
        // With no web service the fetch fails, so the boot sync schedules a retry job.
        TestDevice.stopWebService();
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runService(ReleaseNotesService.class);
        JobInfo job = takePendingJob();
        assertEquals(new ComponentName(mApp, RetrySyncService.class), job.getService());
        assertEquals(60000, job.getMinLatencyMillis());

        // The retry job starts the service again. Its failing sync counts one scheduled retry and
        // schedules another job, which is taken below.
        runJob(RetrySyncService.class, job.getId());
        runService(ReleaseNotesService.class);
        assertEquals(1, mSettings.getInt("scheduledRetryCount", 0));
        job = takePendingJob();

        // Once the web service is back the retry succeeds: the count key is removed, the notes are
        // stored and no job stays pending.
        TestDevice.startWebService(NOTES);
        runJob(RetrySyncService.class, job.getId());
        runService(ReleaseNotesService.class);
        assertFalse(mSettings.contains("scheduledRetryCount"));
        assertTrue(mData.contains(SYSTEM + "_200"));
        assertTrue(mJobScheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void retryAtMaximumCountSchedulesNoJob() throws Exception {
        TestDevice.stopWebService();
        // A seeded count of 4 plus this attempt makes 5. No further job may be scheduled at that
        // count.
        mSettings.edit().putInt("scheduledRetryCount", 4).commit();
        runJob(RetrySyncService.class, 101);
        runService(ReleaseNotesService.class);

        assertEquals(5, mSettings.getInt("scheduledRetryCount", 0));
        assertTrue(mJobScheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void oobeSyncDropsStoredSystemNotesAndFetchesAgainOnFirstRun() throws Exception {
        // The flag is removed rather than set to true; an OOBE sync must treat the missing flag as
        // first run and still fetch.
        mSettings.edit().remove("isReleaseNotesFirstRun").commit();
        // Stale notes under the same key must be replaced with the fetched ones, not kept.
        mData.edit().putString(SYSTEM + "_200", "{\"packageName\":\"old\",\"featureSummaries\":[]}").commit();
        mApp.startService(new Intent(mApp, ReleaseNotesService.class).putExtra("eventKey", "syncEventOobe"));
        runService(ReleaseNotesService.class);

        assertEquals(1, fetches(SYSTEM));
        assertTrue(mData.getString(SYSTEM + "_200", "").contains("Faster start"));
        // An OOBE sync leaves the activity's enabled setting at its default.
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, activityState());
    }

    @Test
    public void partnerButtonOpensActivityWhenSummariesPendingOtherwiseDisablesIt() throws Exception {
        Intent press = new Intent("com.amazon.tv.releasenotes.LAUNCH_ON_APP_KEY");
        // With no stored summaries, the first press disables the activity and opens nothing. After
        // system notes are stored, the same press enables and starts it.
        sendBroadcast(press);
        runService(PartnerButtonHandlerService.class);
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, activityState());
        assertNull(shadowOf(mApp).getNextStartedActivity());

        storeSystemNotes();
        sendBroadcast(press);
        runService(PartnerButtonHandlerService.class);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, activityState());
        assertStarted(ReleaseNotesActivity.class);
    }

    @Test
    public void delayedNotifierStartsActivityWhenSummariesExistAndScreenIsOff() throws Exception {
        // With no summaries stored, the notifier job leaves the activity at its default state.
        runJob(DelayedReleaseNotesNotifierService.class, 102);
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, activityState());

        storeSystemNotes();
        // The notifier starts the activity only once summaries exist and, in this test, the screen
        // is off.
        shadowOf((PowerManager) mApp.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        runJob(DelayedReleaseNotesNotifierService.class, 102);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, activityState());
        assertStarted(ReleaseNotesActivity.class);
    }

    @Test
    public void delayedNotifierInFullExperienceTellsProfileManagerStatus2() throws Exception {
        AmazonProfileManager profileManager = TestDevice.fullExperience();
        storeSystemNotes();
        runJob(DelayedReleaseNotesNotifierService.class, 102);

        // Status 2 is the notifier's value for the profile manager; a boot sync gives 1.
        assertEquals(Integer.valueOf(2), profileManager.mPendingReleaseNote);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /**
     * Unsupported apps leave the flag out rather than set it to false. releaseVersion is the
     * version whose notes the fetch looks for.
     */
    private void installApp(String packageName, boolean supported, int releaseVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        if (supported) {
            info.applicationInfo.metaData.putBoolean("com_amazon_releasenotes_supported", true);
        }
        info.applicationInfo.metaData.putInt("releaseVersion", releaseVersion);
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    /**
     * Stores summaries for build 200 directly under the packageName_version key, so paths that
     * need summaries find them without a fetch.
     */
    private void storeSystemNotes() {
        mData.edit().putString(SYSTEM + "_200", "{\"packageName\":\"" + SYSTEM
                + "\",\"featureSummaries\":[{\"title\":\"Faster start\"}]}").commit();
    }

    private static Intent otaBroadcast(String component, String state) {
        return new Intent("com.amazon.dcp.ota.action.OTA_BROADCAST")
                .putExtra("com.amazon.dcp.ota.softwareComponentID", component)
                .putExtra("com.amazon.dcp.ota.updateState", state);
    }

    private void sendBroadcast(Intent intent) {
        // Idling runs the receivers posted to the main looper, so any service start is recorded
        // before the caller reads getNextStartedService.
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs every recorded start of the service in one instance, as the system would, until it stops itself. */
    private <T extends Service> T runService(Class<T> type) throws Exception {
        Intent intent = shadowOf(mApp).getNextStartedService();
        // Fails when the broadcast or start under test recorded no service start.
        assertNotNull(intent);
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        // Each recorded start is delivered to the same instance with the next startId (1, 2, ...),
        // as the system numbers them.
        for (int startId = 1; intent != null; intent = shadowOf(mApp).getNextStartedService()) {
            // Every queued start must target this class, so a stray start of another service fails
            // the test here.
            assertEquals(type.getName(), intent.getComponent().getClassName());
            controller.withIntent(intent).startCommand(0, startId++);
        }
        T service = controller.get();
        // Read before destroy, while the shadow still holds the last notification passed to
        // startForeground.
        mForegroundNotification = shadowOf(service).getLastForegroundNotification();
        // The service finishes work on background threads, so the test waits until it calls
        // stopSelf.
        TestDevice.await(() -> shadowOf(service).isStoppedBySelf());
        controller.destroy();
        return service;
    }

    /** Runs the job as the job scheduler would, until it has finished. */
    private <T extends JobService> void runJob(Class<T> type, int jobId) throws Exception {
        T service = Robolectric.buildService(type).create().get();
        // Only the job id and an empty extras bundle matter here; the other arguments are null,
        // zero or false.
        boolean ongoing = service.onStartJob(new JobParameters(null, null, jobId, new PersistableBundle(),
                null, null, 0, false, false, false, null, null, null));
        // true from onStartJob means the work continues elsewhere, so the helper waits until
        // jobFinished is called. false means the job has already completed.
        if (ongoing) {
            TestDevice.await(() -> shadowOf(service).getIsJobFinished());
        }
    }

    /** The only pending job, which the job scheduler drops as it runs it. */
    private JobInfo takePendingJob() {
        List<JobInfo> jobs = mJobScheduler.getAllPendingJobs();
        // Exactly one job must be pending; a second scheduled job fails here.
        assertEquals(1, jobs.size());
        // Cancelling mirrors the scheduler dropping a one-shot job as it runs it, so the next call
        // sees only a newly scheduled job.
        mJobScheduler.cancel(jobs.get(0).getId());
        return jobs.get(0);
    }

    private int activityState() {
        // Returns DEFAULT until the code under test sets ENABLED or DISABLED.
        return mApp.getPackageManager().getComponentEnabledSetting(new ComponentName(mApp, ReleaseNotesActivity.class));
    }

    private void assertStarted(Class<?> activity) {
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(activity.getName(), started.getComponent().getClassName());
    }

    /**
     * Counts fetch log lines, not web requests.
     */
    private static int fetches(String packageName) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The trailing comma stops a line for com.example.application from being counted as a
            // fetch for com.example.app.
            if (item.msg.startsWith("Fetching releasenotes for package:" + packageName + ",")) {
                count++;
            }
        }
        return count;
    }
}
