/*
 * Drives POV playback for the page. triggerPlayback checks device registration on a one-off
 * background thread, then hops back to the thread that built the presenter to either start
 * playback through the playback handler or take the exit path. Meanwhile a loading-screen callback
 * is scheduled two seconds out; handlePovExitOperations removes it, cleans up the handler and
 * finishes the page. The playback handler reports back through mPovPlaybackCallback: success
 * records the current system version, and a start failure or error takes the exit path.
 */
package com.amazon.tv.releasenotes.ui.pov;

import android.os.Handler;
import android.util.Log;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.IPageNavigator;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.pov.IPovPlaybackCallback;
import com.amazon.tv.releasenotes.pov.IPovPlaybackHandler;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class PovPresenterImpl implements IPovPresenter {

    private static final String TAG = Utils.getSafeTag(PovPresenterImpl.class.getSimpleName());
    /**
     * 2 seconds, i.e. 2000 ms; the loading screen appears only if the exit path has not removed
     * the callback within that window.
     */
    private static final long DELAY_BEFORE_LOADING_SCREEN_IN_MS = TimeUnit.SECONDS.toMillis(2);

    // Others
    private final Handler mHandler;

    // Interfaces
    private final IPovView mView;
    private final IPageNavigator mPageNavigator;
    private final MetricsReporter mMetricsReporter;
    private final SettingsProvider mSettingsProvider;
    private final IPovPlaybackHandler mAivPovPlaybackHandler;

    PovPresenterImpl(final IPovView view,
                     final IPageNavigator pageNavigator,
                     final MetricsReporter metricsReporter,
                     final SettingsProvider settingsProvider,
                     final IPovPlaybackHandler aivPovPlaybackHandler) {
        mView = view;
        mPageNavigator = pageNavigator;
        mMetricsReporter = metricsReporter;
        mSettingsProvider = settingsProvider;
        mAivPovPlaybackHandler = aivPovPlaybackHandler;
        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on a Looper thread; every post below runs there, not on the executor
        // thread.
        mHandler = new Handler();
    }

    @Override
    public void triggerPlayback() {
        Log.i(TAG, "POV Playback triggered");

        mMetricsReporter.logCounterMetric(TAG, "PovPlaybackTriggered");

        // Perform device registration checks off the main thread.
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        // A new single-thread executor is made for each call and shut down right after the one
        // task is queued, so each trigger runs its own registration check.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Both branches post back to mHandler, so the playback handler call and the page
                // finish happen on the Looper thread that owns the views.
                if (Utils.isDeviceRegistered()) {
                    Log.i(TAG, "Device registration check passed. Calling POV playback Handler.");

                    // Call Aiv POV Handler on main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAivPovPlaybackHandler.handlePOVPlayback(mPovPlaybackCallback);
                        }
                    });

                } else {
                    Log.i(TAG, "Device is not registered. Exiting without triggering POV..");

                    // Exit the activity on main thread
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handlePovExitOperations();
                        }
                    });
                }
            }
        });

        // executor.shutdown() stops the executor from accepting any new tasks, but already submitted tasks
        // will continue to run.
        executorService.shutdown();

        // Show the loading screen after a delay.
        mHandler.postDelayed(mLoadingScreenRunnable, DELAY_BEFORE_LOADING_SCREEN_IN_MS);
    }

    @Override
    public void handlePovExitOperations() {
        Log.i(TAG, "Performing POV Exit Operations.");

        // Removing the pending runnable first stops showLoadingScreen from firing after exit, e.g.
        // when the registration check fails within the 2 second delay.
        mHandler.removeCallbacks(mLoadingScreenRunnable);
        mAivPovPlaybackHandler.cleanUp();
        mPageNavigator.finish();
    }

    /**
     * Kept as one field instance so that removeCallbacks matches the exact object posted by
     * postDelayed.
     */
    private final Runnable mLoadingScreenRunnable = new Runnable() {
        @Override
        public void run() {
            mView.showLoadingScreen();
        }
    };

    // POV Playback Callback methods
    private final IPovPlaybackCallback mPovPlaybackCallback = new IPovPlaybackCallback() {

        // The profile manager may be null, in which case video-on-top is skipped but the version
        // is still stored under pov_lastShownVersion; apply() writes the preference
        // asynchronously.
        @Override
        public void onStartSuccess() {
            // Set Video on Top
            final AmazonProfileManager amazonProfileManager = ReleaseNotesApplication.getInstance().mAmazonProfileManager;
            if (amazonProfileManager != null) {
                amazonProfileManager.setOrientationVideoOnTop(true);
            }

            // Set the version number for which POV was played.
            mSettingsProvider.mPrefs.edit()
                    .putLong("pov_lastShownVersion", Utils.getCurrentSystemVersion())
                    .apply();
        }

        // A start failure and an error share the exit path, so both also cancel a loading screen
        // that has not yet appeared.
        @Override
        public void onStartFail() {
            // Exit out of the activity and
            // perform any cleanups
            handlePovExitOperations();
        }

        @Override
        public void onError() {
            // Exit out of the activity and
            // perform any cleanups
            handlePovExitOperations();
        }
    };
}
