/*
 * Runs one event for ReleaseNotesEventHandler in three stages: an optional refresh of the user's
 * non-member status, a prevalidation gate, and a dispatch on the event type. App update events
 * fetch notes for one package, and sync events delegate to handleSyncEvent. The OOBE event fetches
 * system notes and may then start an identity token refresh on the main thread while this thread
 * waits. A failed prevalidation records current versions as shown and reports no retry, and any
 * Throwable ends in a result that asks for a retry.
 */
package com.amazon.tv.releasenotes.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.avod.sdk.playback.RefreshIdentityTokenResponse;
import com.amazon.tv.oobe.nonmember.NonMemberMode;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.helpers.ReleaseNotesPrevalidator;
import com.amazon.tv.releasenotes.retry.RetryHelper;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ReleaseNotesEventTask implements Runnable {
    final ReleaseNotesEventHandler eventHandler;
    final String eventType;
    final Bundle eventData;

    ReleaseNotesEventTask(ReleaseNotesEventHandler eventHandler, String eventType, Bundle eventData) {
        this.eventHandler = eventHandler;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    @Override
    public final void run() {
        boolean isRefreshFinished = true;
        try {
            // Skipped on unregistered or unsupported devices, where the application's non-member
            // flag keeps whatever value it already had.
            if (Utils.isDeviceRegistered() && Utils.isNonMemberModeSupportedDevice()) {
                Log.i(ReleaseNotesEventHandler.TAG, "Evaluate non member status");
                NonMemberMode nonMemberMode = new NonMemberMode(this.eventHandler.mAppContext);
                NonMemberMode.errorIfMainThread("Cannot query for non-member on UI thread");
                String accDSN = nonMemberMode.mMapAccountManager.getAccount();
                NonMemberMode.errorIfMainThread("Cannot query for non-member on UI thread");
                // A new NonMemberMode is created on each run, so this lazy feature check is cached
                // only for the rest of this call.
                if (nonMemberMode.mIsNonMemberModeAvailable == null) {
                    nonMemberMode.mIsNonMemberModeAvailable = Boolean.valueOf(nonMemberMode.mContext.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen"));
                }
                // Both the hardware feature and the account's enabled state must hold; without the
                // feature, isEnabled is never called.
                boolean isNonMemberMode = nonMemberMode.mIsNonMemberModeAvailable.booleanValue() && nonMemberMode.isEnabled(accDSN);
                Log.i(NonMemberMode.TAG, "Non-member mode enabled:" + isNonMemberMode);
                Log.i(ReleaseNotesEventHandler.TAG, "isNonMemberMode : " + isNonMemberMode);
                // Stored on the application singleton for other components to read.
                ReleaseNotesApplication.getInstance().mIsUserInNonMemberMode = isNonMemberMode;
            }
            ReleaseNotesPrevalidator releaseNotesPrevalidator = this.eventHandler.mPrevalidator;
            // The first-run flag is read and then cleared before any check, so only the very first
            // run sees true. The first appUpdateEvent after install therefore fails prevalidation
            // and later events pass this check; an OOBE event ignores the flag but still clears
            // it.
            boolean isFirstRun = releaseNotesPrevalidator.mSettingsProvider.mPrefs.getBoolean("isReleaseNotesFirstRun", true);
            releaseNotesPrevalidator.mSettingsProvider.mPrefs.edit().putBoolean("isReleaseNotesFirstRun", false).apply();
            boolean isSuccess = true;
            // OOBE events bypass both the setup-complete check and the first-run check.
            if ("syncEventOobe".equals(this.eventType)) {
                Log.i(ReleaseNotesPrevalidator.TAG, "Release notes service started by OOBE app.");
                isSuccess = true;
            } else if (!Utils.isUserSetupCompleted(releaseNotesPrevalidator.mContentResolver)) {
                Log.i(ReleaseNotesPrevalidator.TAG, "Device setup in progress; Not checking for release notes.");
                releaseNotesPrevalidator.mMetricsReporter.logCounterMetric("RNPrevalidator", "PreValFailOnUserComplete");
                isSuccess = false;
            } else if (isFirstRun) {
                Log.i(ReleaseNotesPrevalidator.TAG, "This is the first run of the device, no need to show release notes");
                releaseNotesPrevalidator.mMetricsReporter.logCounterMetric("RNPrevalidator", "PreValFailOnFirstRun");
                isSuccess = false;
            } else {
                Log.i(ReleaseNotesPrevalidator.TAG, "Pre-validation succeeded for releasenotes.");
            }
            if (isSuccess) {
                Log.i(ReleaseNotesEventHandler.TAG, "Processing the event; type=" + this.eventType);
                // A switch on a null eventType throws, and the outer catch reports that as a
                // retry.
                switch (this.eventType) {
                    case "appUpdateEvent":
                        // A null eventData throws here and ends in the outer catch.
                        String pkgName = this.eventData.getString("packageName");
                        if (this.eventHandler.mAppManifestHelper.supportsReleaseNotes(pkgName)) {
                            // currentVersion holds the release version from the package's
                            // manifest.
                            long currentVersion = this.eventHandler.mAppManifestHelper.getReleaseVersion(pkgName);
                            // Runs only for a package not seen before or seen at another version.
                            // The map is updated whether or not the fetch succeeds, so after a
                            // retryable failure a later app update event at the same version is
                            // skipped. The package stays pending for sync events.
                            if (!this.eventHandler.mProcessedAppInstallEvents.containsKey(pkgName) || currentVersion != this.eventHandler.mProcessedAppInstallEvents.get(pkgName).longValue()) {
                                boolean shouldRetry = this.eventHandler.processFetchOperation("appUpdateEvent", pkgName, this.eventHandler.getPreviousVersion(pkgName), currentVersion);
                                if (!shouldRetry) {
                                    this.eventHandler.mSettingsProvider.removePendingItem(pkgName);
                                }
                                this.eventHandler.mProcessedAppInstallEvents.put(pkgName, Long.valueOf(currentVersion));
                                this.eventHandler.notifyResult("appUpdateEvent", shouldRetry);
                                break;
                            }
                            Log.i(ReleaseNotesEventHandler.TAG, String.format("Install Event already processed for package:%s, currentVersion: %s", new Object[]{pkgName, Long.valueOf(currentVersion)}));
                            this.eventHandler.notifyResult("appUpdateEvent", false);
                            break;
                        }
                        // A package that does not support release notes leaves the pending list
                        // and is never retried.
                        Log.i(ReleaseNotesEventHandler.TAG, String.format("Package %s does not support releasenotes", new Object[]{pkgName}));
                        this.eventHandler.mSettingsProvider.removePendingItem(pkgName);
                        this.eventHandler.notifyResult("appUpdateEvent", false);
                        break;
                    case "syncEvent":
                        this.eventHandler.handleSyncEvent("syncEvent");
                        break;
                    case "syncEventOnRetry":
                        RetryHelper retryHelper = this.eventHandler.mRetryHelper;
                        SettingsProvider settingsProvider = retryHelper.mSettingsProvider;
                        // The stored retry count rises by one before the sync; for example, a
                        // count of 2 read here becomes 3.
                        int retryCount = settingsProvider.getScheduledRetryCount() + 1;
                        settingsProvider.mPrefs.edit().putInt("scheduledRetryCount", retryCount).apply();
                        this.eventHandler.handleSyncEvent("syncEventOnRetry");
                        break;
                    case "syncEventOobe":
                        // The refreshed flag is cleared first, and only a successful refresh
                        // callback below sets it again.
                        this.eventHandler.mSettingsProvider.setAivIdentityTokenRefreshed(false);
                        long currentSystemVersion = Utils.getCurrentSystemVersion();
                        // Uses the POV last shown version as the previous version, and the OOBE
                        // path in processFetchOperation fetches without version checks.
                        boolean shouldRetry = this.eventHandler.processFetchOperation("syncEventOobe", "com.amazon.tv.system", this.eventHandler.mSettingsProvider.getPovLastShownVersion(), currentSystemVersion);
                        if (!ReleaseNotesEventHandler.isAivAuthTokenCapabilityAvailable(this.eventHandler.mAppContext.getPackageManager())) {
                            Log.i(ReleaseNotesEventHandler.TAG, "AIV Auth token refresh capability unavailable.");
                            this.eventHandler.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", "AivAuthTokenRefreshFuncUnavailable");
                        } else if (!(shouldRetry || !Utils.isValidPovDataAvailable(this.eventHandler.mSettingsProvider, this.eventHandler.mDataProvider))) {
                            Log.i(ReleaseNotesEventHandler.TAG, "Initiate AIV identity token refresh");
                            final long startTime = SystemClock.elapsedRealtime();
                            final CountDownLatch latch = new CountDownLatch(1);
                            // The token refresh is started on the main thread; this worker waits for its result.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public final void run() {
                                    RefreshIdentityTokenResponse listener = new RefreshIdentityTokenResponse() {
                                        @Override
                                        public final void onIdentityTokenRefreshResult(boolean isTokenRefreshSuccess) {
                                            // The timer runs from before the post, so it includes
                                            // time spent waiting in the main thread's queue.
                                            eventHandler.mMetricsReporter.logTimerMetric("ReleaseNotesEventHandler", "AivAuthTokenRefreshTimer", SystemClock.elapsedRealtime() - startTime);
                                            Log.i(ReleaseNotesEventHandler.TAG, "isTokenRefreshSuccess: " + isTokenRefreshSuccess);
                                            if (isTokenRefreshSuccess) {
                                                eventHandler.mSettingsProvider.setAivIdentityTokenRefreshed(true);
                                                // Video preparation follows only a successful
                                                // refresh.
                                                eventHandler.mPovPlaybackHandler.preparePovVideo();
                                            }
                                            eventHandler.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", isTokenRefreshSuccess ? "AivAuthTokenRefreshSuccess" : "AivAuthTokenRefreshFailed");
                                            // Counted down on both outcomes, so any callback that
                                            // arrives releases the waiting thread.
                                            latch.countDown();
                                        }
                                    };
                                    eventHandler.mPovPlaybackHandler.initiateAIVIdentityTokenRefresh(listener);
                                }
                            });
                            try {
                                // Waits up to 30 seconds. A timeout only logs and counts a metric,
                                // and a late callback can still set the refreshed flag.
                                isRefreshFinished = latch.await(30, TimeUnit.SECONDS);
                                if (!isRefreshFinished) {
                                    this.eventHandler.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", "AivAuthTokenRefreshTimedOut");
                                    Log.e(ReleaseNotesEventHandler.TAG, "Timed out waiting for AIV identity token refresh.");
                                }
                            } catch (InterruptedException e) {
                                // An interrupt ends the wait early, and the event still completes.
                                Log.i(ReleaseNotesEventHandler.TAG, "Exception occurred while refreshing AIV identity token");
                            }
                        }
                        Log.i(ReleaseNotesEventHandler.TAG, "OOBE Sync event completed.");
                        // The retry flag comes only from the fetch; the refresh outcome does not
                        // change it.
                        this.eventHandler.notifyResult("syncEventOobe", shouldRetry);
                        break;
                    default:
                        Log.e(ReleaseNotesEventHandler.TAG, "Invalid event");
                        this.eventHandler.notifyResult(this.eventType, false);
                        break;
                }
                // A counter for each event type, logged only after prevalidation has passed.
                this.eventHandler.mMetricsReporter.logCounterMetric("ReleaseNotesEventHandler", this.eventType);
                return;
            }
            Log.i(ReleaseNotesEventHandler.TAG, "Prevalidation failed. Ignoring the event");
            // A failed prevalidation marks the current versions as shown so that their notes are
            // not fetched later; for example, during device setup a syncEvent stores the running
            // system version as last shown.
            if ("syncEvent".equals(this.eventType)) {
                this.eventHandler.mSettingsProvider.setLastShownVersionForPackage("com.amazon.tv.system", Utils.getCurrentSystemVersion());
            } else if ("appUpdateEvent".equals(this.eventType)) {
                String packageName = this.eventData.getString("packageName");
                long currentVersion = this.eventHandler.mAppManifestHelper.getReleaseVersion(packageName);
                this.eventHandler.mSettingsProvider.setLastShownVersionForPackage(packageName, currentVersion);
                // The package also leaves the pending list, so sync events do not pick it up.
                this.eventHandler.mSettingsProvider.removePendingItem(packageName);
            } else {
                Log.e(ReleaseNotesEventHandler.TAG, "Unknown event type:" + this.eventType);
            }
            // A failed prevalidation never asks for a retry.
            this.eventHandler.notifyResult(this.eventType, false);
        } catch (Throwable e) {
            // Any Throwable, including errors from missing event data, is reported as needing a
            // retry.
            Log.wtf(ReleaseNotesEventHandler.TAG, "Unknown exception happened while processing the event", e);
            this.eventHandler.notifyResult(this.eventType, true);
        }
    }
}
