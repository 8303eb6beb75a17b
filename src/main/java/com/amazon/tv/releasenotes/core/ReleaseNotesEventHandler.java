/*
 * Fetches release notes for the system image and installed packages from a cloud client and stores
 * them, deciding for each package whether a fetch is needed and whether a failure should be
 * retried. Events enter through handleEvent, which runs a ReleaseNotesEventTask on the calling
 * thread; sync events send the system package and every pending package through
 * processFetchOperation. processFetchOperation compares the current version with
 * getPreviousVersion and then calls fetchReleaseNotesFromCloud, which blocks on a latch until the
 * client's callback runs. Results go to the data provider's preferences or to the last shown
 * version, and each event ends in notifyResult, which passes a retry flag to the EventObserver.
 */
package com.amazon.tv.releasenotes.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.amazon.firereleasenoteslib.ReleaseNotesClient;
import com.amazon.firereleasenoteslib.ReleaseNotesErrorCode;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.firereleasenoteslib.model.ReleaseNotesQuery;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.helpers.ReleaseNotesPrevalidator;
import com.amazon.tv.releasenotes.manifest.AppManifestHelper;
import com.amazon.tv.releasenotes.pov.IPovPlaybackHandler;
import com.amazon.tv.releasenotes.profile.DeviceProfileHelper;
import com.amazon.tv.releasenotes.retry.RetryHelper;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReleaseNotesEventHandler {
    static final String TAG = Utils.getSafeTag(ReleaseNotesEventHandler.class.getSimpleName());
    /**
     * May stay null; notifyResult then only logs the result.
     */
    EventObserver mEventObserver;
    /**
     * Maps each package name to the manifest version an app update event has already handled. The
     * map lives only in memory, so after version 12 of a package is handled, another event at 12
     * is skipped and one at 13 is fetched.
     */
    Map<String, Long> mProcessedAppInstallEvents;
    final Context mAppContext;
    final DataProvider mDataProvider;
    final ScheduledExecutorService mTaskExecutor;
    final SettingsProvider mSettingsProvider;
    private final ReleaseNotesClient mReleaseNotesClient;
    final MetricsReporter mMetricsReporter;
    RetryHelper mRetryHelper;
    final AppManifestHelper mAppManifestHelper;
    final ReleaseNotesPrevalidator mPrevalidator;
    private final DeviceProfileHelper mDeviceProfileHelper;
    /**
     * Read from the application singleton in the constructor; the task uses it for the identity
     * token refresh and for video preparation.
     */
    IPovPlaybackHandler mPovPlaybackHandler;

    /**
     * Both flags start false. If the latch times out, a fresh response marked retryable is
     * returned instead, so the caller retries the package later.
     */
    final class FetchResponse {
        boolean isRetryable;
        boolean isSuccess;
        ReleaseNotes result;

        FetchResponse() {
        }
    }

    /**
     * Gets the event type and whether the event should run again later, which is true after a
     * retryable fetch failure or when the task threw.
     */
    interface EventObserver {
        void onEventCompleted(String eventType, boolean shouldRetry);
    }

    /**
     * ReleaseNotesApplication must already be initialised, because the playback handler is read
     * from its instance.
     */
    ReleaseNotesEventHandler(Context applicationContext, ReleaseNotesClient releaseNotesClient, SettingsProvider settingsProvider, DataProvider dataProvider, ScheduledExecutorService taskExecutor, RetryHelper retryHelper, MetricsReporter metricsReporter) {
        this.mProcessedAppInstallEvents = new HashMap();
        this.mAppContext = applicationContext;
        this.mDataProvider = dataProvider;
        this.mTaskExecutor = taskExecutor;
        this.mSettingsProvider = settingsProvider;
        this.mReleaseNotesClient = releaseNotesClient;
        this.mMetricsReporter = metricsReporter;
        this.mRetryHelper = retryHelper;
        this.mAppManifestHelper = new AppManifestHelper(this.mAppContext.getPackageManager());
        this.mPrevalidator = new ReleaseNotesPrevalidator(this.mAppContext, this.mSettingsProvider, this.mMetricsReporter);
        this.mDeviceProfileHelper = new DeviceProfileHelper(this.mAppContext);
        this.mPovPlaybackHandler = ReleaseNotesApplication.getInstance().getAivPovPlaybackHandler();
    }

    /**
     * Runs the event on the calling thread, which is the task executor's.
     */
    final void handleEvent(String eventType, Bundle eventData) {
        new ReleaseNotesEventTask(this, eventType, eventData).run();
    }

    final void handleSyncEvent(String eventType) {
        // The system package goes in first with the running system version, then pending packages
        // with their manifest versions. A pending entry with the system package's name would
        // replace that version, because putAll runs second.
        Map<String, Long> itemsToProcess = new HashMap();
        itemsToProcess.put("com.amazon.tv.system", Utils.getCurrentSystemVersion());
        itemsToProcess.putAll(getPendingPackages());
        int pendingOperations = 0;
        Log.i(TAG, "Pending Items:" + itemsToProcess);
        for (Map.Entry<String, Long> entry : itemsToProcess.entrySet()) {
            String packageName = entry.getKey();
            long installedVersion = entry.getValue().longValue();
            long previousVersion = getPreviousVersion(packageName);
            // True means a retryable failure, so the package stays pending. Every other outcome,
            // including a skip because data exists or because the version is not newer, removes it
            // from the pending list.
            if (processFetchOperation("syncEvent", packageName, previousVersion, installedVersion)) {
                pendingOperations++;
            } else {
                this.mSettingsProvider.removePendingItem(packageName);
            }
        }
        Log.i(TAG, "Sync event completed.");
        // Asks for a retry if any item failed retryably; for example, three items with one timeout
        // give pendingOperations 1 and shouldRetry true.
        notifyResult(eventType, pendingOperations > 0);
    }

    // Highest of the last shown version and the newest version already stored for the package.
    final long getPreviousVersion(String packageName) {
        // A missing last shown version reads as -1. For example, last shown 3 and stored data at
        // version 5 give 5.
        return Math.max(this.mSettingsProvider.mPrefs.getLong(packageName + "_lastShownVersion", -1L), this.mDataProvider.getMaxDataVersionForPackage(packageName));
    }

    private Map<String, Long> getPendingPackages() {
        Map<String, Long> packageNameMap = new HashMap();
        for (String packageName : this.mSettingsProvider.getAllPendingItems()) {
            packageNameMap.put(packageName, Long.valueOf(this.mAppManifestHelper.getReleaseVersion(packageName)));
        }
        return packageNameMap;
    }

    /**
     * Returns true only when the cloud fetch failed retryably, which includes a timeout or an
     * interrupt. Skips, successes and non-retryable failures all return false.
     */
    final boolean processFetchOperation(String eventType, String packageName, long lastShownVersion, long currentVersion) {
        Log.i(TAG, "package:" + packageName + "; current version: " + currentVersion + "; previous version:" + lastShownVersion + ".");
        // The OOBE path clears stored data for the current system version and skips both checks
        // below, so it always fetches. It clears system data whatever packageName is passed; the
        // shown caller passes the system package.
        if ("syncEventOobe".equals(eventType)) {
            Log.i(TAG, "Sync event triggered from OOBE. Remove existing release notes data.");
            this.mDataProvider.removeReleaseNotesData("com.amazon.tv.system", Utils.getCurrentSystemVersion());
        } else {
            // This key format matches the one written after a successful non-empty fetch, so a
            // stored version is not fetched again; for example, data under pkg_40 stops a second
            // fetch of version 40.
            if (this.mDataProvider.mPrefs.contains(packageName + "_" + currentVersion)) {
                Log.i(TAG, "Skipping fetch as data already exists for package");
                return false;
            } else if (currentVersion <= lastShownVersion) {
                Log.i(TAG, String.format("Current version of package:%s (%d) is not greater that the previous version (%d). Ignoring service fetch", new Object[]{packageName, Long.valueOf(currentVersion), Long.valueOf(lastShownVersion)}));
                return false;
            }
        }
        boolean retry = false;
        FetchResponse response = fetchReleaseNotesFromCloud(packageName, lastShownVersion, currentVersion);
        if (response.isSuccess) {
            ReleaseNotes releaseNotes = response.result;
            if (releaseNotes.isEmpty()) {
                Log.i(TAG, "Empty release notes; not persisting in the data store");
                // Empty notes write no data key, so recording the version as last shown is what
                // makes the version check skip it on the next sync.
                this.mSettingsProvider.setLastShownVersionForPackage(packageName, currentVersion);
            } else {
                // Persist the release notes as JSON, keyed by package and version.
                this.mDataProvider.mPrefs.edit().putString(packageName + "_" + currentVersion, DataProvider.GSON.toJson(releaseNotes)).commit();
            }
        } else if (response.isRetryable) {
            retry = true;
        } else {
            Log.e(TAG, "Fetch operation failed with non-retryable error for package" + packageName);
        }
        return retry;
    }

    private FetchResponse fetchReleaseNotesFromCloud(final String packageName, long lastShownVersion, long currentVersion) {
        Log.i(TAG, String.format("Fetching releasenotes for package:%s, previous version:%d, currentVersion:%d", new Object[]{packageName, Long.valueOf(lastShownVersion), Long.valueOf(currentVersion)}));
        ReleaseNotesQuery query = ReleaseNotesQuery.builder()
                .packageName(packageName)
                .lastShownVersion(lastShownVersion)
                .currentVersion(currentVersion)
                .countryOfPurchase(Utils.getCountryOfPurchase(this.mAppContext))
                .releasenotesDpId(this.mDeviceProfileHelper.getReleasenotesDpId())
                .locale(Locale.getDefault().toString())
                .build();
        final FetchResponse fetchResponse = new FetchResponse();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final long startTime = System.currentTimeMillis();
        // The callback may run on another thread. Its field writes happen before countDown, and a
        // successful await makes them visible to this thread.
        this.mReleaseNotesClient.getReleaseNotes(query, new ReleaseNotesClient.GetReleaseNotesCallback() {
            @Override
            public final void onGetSucceeded(ReleaseNotes releaseNotes) {
                Log.i(ReleaseNotesEventHandler.TAG, "GetReleaseNotes succeeded for package:" + packageName);
                fetchResponse.isSuccess = true;
                fetchResponse.result = releaseNotes;
                ReleaseNotesEventHandler.this.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", "FetchSucceeded");
                countDownLatch.countDown();
            }

            @Override
            public final void onFailure(ReleaseNotesErrorCode errorCode) {
                Log.i(ReleaseNotesEventHandler.TAG, "GetReleaseNotes failed for package:" + packageName + " errorCode:" + errorCode);
                fetchResponse.isSuccess = false;
                fetchResponse.isRetryable = errorCode.retryable;
                ReleaseNotesEventHandler.this.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", "FetchFailed_" + errorCode.toString());
                countDownLatch.countDown();
            }
        });
        try {
            // await returns false on timeout. A late callback then fills only the abandoned
            // response, and the timeout counts as a retryable failure.
            if (countDownLatch.await(30, TimeUnit.SECONDS)) {
                // Only fetches that complete are timed, from before the client call to the end of
                // the wait.
                this.mMetricsReporter.logTimerMetric("ReleaseNotesEventHandler", "FetchTime", System.currentTimeMillis() - startTime);
            } else {
                this.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", "FetchTimeout");
                FetchResponse timedOutResponse = new FetchResponse();
                timedOutResponse.isRetryable = true;
                return timedOutResponse;
            }
        } catch (InterruptedException ex) {
            Log.e(TAG, "Error in fetching the content from server", ex);
            // After an interrupt the shared response is marked retryable even if the callback has
            // not run.
            fetchResponse.isSuccess = false;
            fetchResponse.isRetryable = true;
        }
        return fetchResponse;
    }

    final void notifyResult(String eventType, boolean shouldRetry) {
        if (this.mEventObserver != null) {
            this.mEventObserver.onEventCompleted(eventType, shouldRetry);
        } else {
            Log.w(TAG, "Event observer is null. Ignoring the result for event type=" + eventType);
        }
    }

    /**
     * Without PackageManager.GET_META_DATA, metaData would not be filled. A missing app or a missing
     * key both give false.
     */
    static boolean isAivAuthTokenCapabilityAvailable(PackageManager packageManager) {
        boolean isAivAuthTokenCapabilityAvailable = false;
        try {
            Bundle metadataBundle = packageManager.getApplicationInfo("com.amazon.avod", PackageManager.GET_META_DATA).metaData;
            if (metadataBundle == null) {
                Log.i(TAG, "Retrieved Empty metadata bundle from PV app info");
            } else {
                isAivAuthTokenCapabilityAvailable = metadataBundle.getBoolean("com.amazon.avod.supports_identity_token_refresh");
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Exception occurred while fetch auth token capability from AVOD app.", ex);
        }
        return isAivAuthTokenCapabilityAvailable;
    }
}
