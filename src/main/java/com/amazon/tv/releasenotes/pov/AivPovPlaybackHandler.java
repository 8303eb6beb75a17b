/*
 * Plays a point-of-view trailer through the AIV playback SDK and refreshes the SDK identity token,
 * tracking the SDK connection in mAivConnectionState. preparePovVideo connects if needed and, once
 * connected, asks the SDK to prepare the ASIN held by DataProvider. handlePOVPlayback then plays
 * at once when connected, or posts a single delayed check that either plays or reports onError
 * after the timeout. initiateAIVIdentityTokenRefresh replaces the playback instance with a fresh
 * connection and posts the refresh to the main thread. cleanUp tears the connection down and
 * resets the state, so later calls connect again.
 */
package com.amazon.tv.releasenotes.pov;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.avod.sdk.AivPlayback;
import com.amazon.avod.sdk.AmazonInstantVideo;
import com.amazon.avod.sdk.AppNotConnectedException;
import com.amazon.avod.sdk.ConnectionListener;
import com.amazon.avod.sdk.Constants;
import com.amazon.avod.sdk.playback.RefreshIdentityTokenResponse;
import com.amazon.avod.sdk.playback.VideoPlaybackStarter;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.storage.DataProvider;

import java.util.concurrent.TimeUnit;

public class AivPovPlaybackHandler implements IPovPlaybackHandler {
    private static final String TAG = Utils.getSafeTag(AivPovPlaybackHandler.class.getSimpleName());

    /**
     * Max time in milliseconds to wait for connection with the AIV SDK.
     */
    private static final long AIV_SDK_CONNECTION_TIMEOUT = TimeUnit.SECONDS.toMillis(3);

    /**
     * Used only to obtain AivPlayback instances from AmazonInstantVideo.
     */
    private final Context mContext;

    private final MetricsReporter mMetricsReporter;

    /**
     * Supplies the POV ASIN, read again on each prepare and on each handlePOVPlayback call.
     */
    private final DataProvider mDataProvider;

    /**
     * Interface for supported handlers which connects to AIV SDK for POV Playback
     */
    AivPlayback mAivPlayback;

    /**
     * State of connection with AIV SDK
     */
    AivConnectionState mAivConnectionState = AivConnectionState.NOT_CONNECTED;

    /**
     * Handler to run POV playback call on main thread
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback of the latest handlePOVPlayback call. The prepare listener also uses it to report a
     * lost connection, and it stays null until handlePOVPlayback has run.
     */
    private IPovPlaybackCallback mPovPlaybackCallback;

    /**
     * The delayed connection check last posted by handlePOVPlayback
     */
    private Runnable mAivConnectionRunnable;

    public AivPovPlaybackHandler(final Context context, final MetricsReporter metricsReporter, final DataProvider dataProvider) {
        mContext = context;
        mMetricsReporter = metricsReporter;
        mDataProvider = dataProvider;
    }

    @Override
    public final void handlePOVPlayback(final IPovPlaybackCallback povPlaybackCallback) {

        // Captured here, so the delayed check plays the ASIN read at call time even if
        // DataProvider changes in the meantime.
        final String povAsin = mDataProvider.getPOVAsinForSytemOTA();

        Log.i(TAG, "AIV Connection state : " + mAivConnectionState.name());

        // The delayed check and onServiceDisconnected both read this field when they fire, so they
        // report to the most recent caller.
        mPovPlaybackCallback = povPlaybackCallback;

        // The connection state is checked once after the timeout. If the connection has not
        // completed within 3 seconds, the caller gets onError and playback is not retried. A check
        // still pending from an earlier call is replaced by this one.
        mMainHandler.removeCallbacks(mAivConnectionRunnable);
        mAivConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                // The state is read when the check runs, not when it is posted. For example, a
                // connection that completes 1 s into the 3 s wait is seen as CONNECTED, and
                // playback starts at the 3 s mark.
                if (AivConnectionState.CONNECTED.equals(mAivConnectionState)) {
                    Log.i(TAG, "AIV SDK Connected. Start playback...");
                    startPlayback(povAsin, mPovPlaybackCallback);
                } else {
                    Log.e(TAG, "Failed to connect to AIV SDK. Exit...");
                    mPovPlaybackCallback.onError();
                }
            }
        };

        switch (mAivConnectionState) {
            case CONNECTED:
                Log.i(TAG, "Start playback");
                // Already connected, so playback starts straight away and no delayed check is
                // posted.
                startPlayback(povAsin, mPovPlaybackCallback);
                break;
            case NOT_CONNECTED:
                Log.i(TAG, "AIV SDK not connected. Attempt connection...");
                // preparePovVideo sets the state to CONNECTION_ATTEMPT_IN_PROGRESS, or back to
                // NOT_CONNECTED when connect() returns false. In that case the check posted below
                // reports onError after 3 s.
                preparePovVideo();
                mMainHandler.postDelayed(mAivConnectionRunnable, AIV_SDK_CONNECTION_TIMEOUT);
                break;
            case CONNECTION_ATTEMPT_IN_PROGRESS:
                Log.i(TAG, "AIV SDK Connection in progress...");
                // An attempt is already pending, so only the timeout check is posted and no second
                // connection is started.
                mMainHandler.postDelayed(mAivConnectionRunnable, AIV_SDK_CONNECTION_TIMEOUT);
                break;
            default:
                Log.w(TAG, "Unhandled AIV Connection state : " + mAivConnectionState.name());
                break;
        }
    }

    @Override
    public final void preparePovVideo() {
        Log.i(TAG, "AIV connection state : " + mAivConnectionState.name());
        // When connected, only the prepare call is needed; no new instance or listener is created.
        if (AivConnectionState.CONNECTED.equals(mAivConnectionState)) {
            preparePovVideoInternal(mDataProvider.getPOVAsinForSytemOTA());
        } else {
            // Set before connect() so that a handlePOVPlayback call arriving meanwhile waits for
            // this attempt instead of starting another one.
            mAivConnectionState = AivConnectionState.CONNECTION_ATTEMPT_IN_PROGRESS;
            final long startTime = SystemClock.elapsedRealtime();
            ConnectionListener connectionListener = new ConnectionListener() {
                @Override
                public void onServiceConnected() {
                    // Time from the connection request to the callback, in milliseconds on the
                    // elapsed-realtime clock.
                    mMetricsReporter.logTimerMetric(TAG, "AivServiceConnectTimer", SystemClock.elapsedRealtime() - startTime);
                    mAivConnectionState = AivConnectionState.CONNECTED;
                    Log.i(TAG, "Connection to AIV SDK sucessful");
                    // mAivPlayback is null here if cleanUp ran before this callback. There is then
                    // no connection to use, so the next call connects again.
                    if (mAivPlayback == null) {
                        mAivConnectionState = AivConnectionState.NOT_CONNECTED;
                        Log.e(TAG, "Aiv Playback instance is null while initiating prepare call. Return..");
                        return;
                    }
                    mMetricsReporter.logCounterMetric(TAG, "PrepareCallAivServiceConnected");
                    Log.i(TAG, "Connection to AIV SDK successful. Prepare POV Video");

                    preparePovVideoInternal(mDataProvider.getPOVAsinForSytemOTA());
                }

                @Override
                public void onServiceDisconnected() {
                    // Any loss of connection resets the state and reports onError to a playback
                    // caller if there is one, so a caller may get onError here as well as from the
                    // delayed check.
                    mAivConnectionState = AivConnectionState.NOT_CONNECTED;
                    mMetricsReporter.logCounterMetric(TAG, "PrepareCallAivServiceConnectionLost");
                    Log.e(TAG, "Connection to AIV SDK has been lost");

                    if (mPovPlaybackCallback != null) {
                        mPovPlaybackCallback.onError();
                    }
                }
            };

            // The listener reads mAivPlayback when it fires, so the instance stored here is the
            // one it prepares.
            mAivPlayback = AmazonInstantVideo.getPlayback(mContext, connectionListener);
            Log.i(TAG, "Establish connection with AIV SDK.");

            // A false return resets the state at once, so a pending timeout check reports onError
            // and the next call tries to connect again.
            if (!mAivPlayback.connect()) {
                mAivConnectionState = AivConnectionState.NOT_CONNECTED;
                mMetricsReporter.logCounterMetric(TAG, "PrepareCallAivPlaybackConnectFailed");
                Log.e(TAG, "Connection to AIV SDK unsuccessful");
            }
        }
    }

    private void preparePovVideoInternal(final String povAsin) {
        try {
            Log.i(TAG, "Prepare POV video");
            mMetricsReporter.logCounterMetric(TAG, "PovPrepareCalled");
            // A failed prepare is only logged; no callback is made.
            mAivPlayback.prepareVideo(povAsin, Constants.UrlType.TRAILER);
        } catch (AppNotConnectedException e) {
            Log.e(TAG, "Exception occurred while caching video", e);
        }
    }

    private void startPlayback(final String povAsin, final IPovPlaybackCallback povPlaybackCallback) {
        try {
            //Stream the prepped video
            VideoPlaybackStarter playbackStarter = mAivPlayback.play(povAsin, Constants.VideoMaterialType.Trailer);
            Log.i(TAG, "POV playback started with material type : " + Constants.VideoMaterialType.Trailer);
            mMetricsReporter.logCounterMetric(TAG, "POVPlaybackMaterialType_" + Constants.VideoMaterialType.Trailer);

            // The LIMITED profile must be set before start(), which reports success or failure as
            // a boolean.
            playbackStarter.withPlaybackProfile(VideoPlaybackStarter.PlaybackProfile.LIMITED);
            if (playbackStarter.start()) {
                Log.i(TAG, "POV Playback started successfully");
                povPlaybackCallback.onStartSuccess();
                mMetricsReporter.logCounterMetric(TAG, "POVPlaybackStartSuccess");
            } else {
                Log.e(TAG, "POV Playback start failed");
                mMetricsReporter.logCounterMetric(TAG, "POVErrorAIVNotConnected");
                povPlaybackCallback.onStartFail();
            }
        } catch (AppNotConnectedException appNotConnectedException) {
            Log.e(TAG, "Starting POVPlayback failed as AIV SDK is not connected", appNotConnectedException);
            mMetricsReporter.logCounterMetric(TAG, "POVErrorAppNotConnectedException");
            povPlaybackCallback.onStartFail();
        } catch (Exception exception) {
            Log.e(TAG, "Exception occurred while starting POVPlayback", exception);
            mMetricsReporter.logCounterMetric(TAG, "POVErrorUnknownReason");
            povPlaybackCallback.onStartFail();
        }
    }

    @Override
    public final void cleanUp() {
        // The connection check of a pending handlePOVPlayback call goes with the connection.
        mMainHandler.removeCallbacks(mAivConnectionRunnable);
        // With no instance there is nothing to release, and the state is left unchanged.
        if (mAivPlayback != null) {
            Log.i(TAG, "Calling cleanup on AivPlayback");
            try {
                // The prepared video is torn down before cleanup(). A not-connected error is
                // logged, and clean-up continues.
                mAivPlayback.teardownPreparedVideo();
            } catch (AppNotConnectedException e) {
                Log.e(TAG, "Exception occurred while tearing down prepared video. ", e);
            }
            mAivPlayback.cleanup();
            // Clearing the field is what lets a connection callback that arrives later detect the
            // clean-up and return early.
            mAivPlayback = null;
            mAivConnectionState = AivConnectionState.NOT_CONNECTED;
        }
    }

    @Override
    public final void initiateAIVIdentityTokenRefresh(final RefreshIdentityTokenResponse refreshIdentityTokenResponse) {

        // This always starts a new connection and replaces mAivPlayback, whatever the current
        // state. A connection held before is released first.
        mAivConnectionState = AivConnectionState.CONNECTION_ATTEMPT_IN_PROGRESS;
        final long startTime = SystemClock.elapsedRealtime();
        mMetricsReporter.logCounterMetric(TAG, "AivAuthTokenRefreshCalled");
        ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void onServiceConnected() {
                // Uses the same timer metric name as the prepare path, so both connection paths
                // feed one timer.
                mMetricsReporter.logTimerMetric(TAG, "AivServiceConnectTimer", SystemClock.elapsedRealtime() - startTime);
                mAivConnectionState = AivConnectionState.CONNECTED;
                mMetricsReporter.logCounterMetric(TAG, "RefreshTokenAivServiceConnected");
                Log.i(TAG, "Connection to AIV SDK successful. Trigger auth token refresh");

                // The refresh runs on the instance held in mAivPlayback when the connection
                // completes, and the call is posted to the main thread. If cleanUp cleared it
                // first, no refresh is made and the next call connects again.
                if (mAivPlayback == null) {
                    mAivConnectionState = AivConnectionState.NOT_CONNECTED;
                    Log.e(TAG, "Aiv Playback instance is null while initiating token refresh. Return..");
                    return;
                }
                Runnable refreshAIVIdentitySyncRunnable = getRefreshIdentitySyncRunnable(mAivPlayback, refreshIdentityTokenResponse);
                // The runnable keeps its own reference, so replacing mAivPlayback after it is
                // posted does not change which instance is refreshed.
                mMainHandler.post(refreshAIVIdentitySyncRunnable);
            }

            @Override
            public void onServiceDisconnected() {
                // Unlike the prepare listener, this one notifies no playback callback.
                mAivConnectionState = AivConnectionState.NOT_CONNECTED;
                mMetricsReporter.logCounterMetric(TAG, "RefreshTokenAivServiceConnectionLost");
                Log.e(TAG, "Connection to AIV SDK has been lost");
            }
        };

        if (mAivPlayback != null) {
            mAivPlayback.cleanup();
        }
        mAivPlayback = AmazonInstantVideo.getPlayback(mContext, connectionListener);
        Log.i(TAG, "Establish connection with AIV SDK.");

        // A false return leaves the token unrefreshed and resets the state, so the next call
        // connects again.
        if (!mAivPlayback.connect()) {
            mAivConnectionState = AivConnectionState.NOT_CONNECTED;
            mMetricsReporter.logCounterMetric(TAG, "RefreshTokenCallAivPlaybackConnectFailed");
            Log.e(TAG, "Connection to AIV SDK unsuccessful");
        }
    }

    /**
     * Binds one AivPlayback instance to one response object in a runnable that can be posted to a
     * handler.
     */
    static RefreshAIVIdentitySyncRunnable getRefreshIdentitySyncRunnable(final AivPlayback aivPlayback, final RefreshIdentityTokenResponse refreshIdentityTokenResponse) {
        return new RefreshAIVIdentitySyncRunnable(aivPlayback, refreshIdentityTokenResponse);
    }

    /**
     * Wrapper class for Runnable implementation for refreshIdentityToken call on AIV SDK.
     */
    static final class RefreshAIVIdentitySyncRunnable implements Runnable {
        private final AivPlayback mAivPlayback;
        private final RefreshIdentityTokenResponse mRefreshIdentityTokenResponse;

        public RefreshAIVIdentitySyncRunnable(final AivPlayback aivPlayback, final RefreshIdentityTokenResponse refreshIdentityTokenResponse) {
            mAivPlayback = aivPlayback;
            mRefreshIdentityTokenResponse = refreshIdentityTokenResponse;
        }

        @Override
        public void run() {
            Log.i(TAG, "Refresh AIV identity token");
            // Runs on the thread of the handler it is posted to, which is the main thread here.
            mAivPlayback.refreshIdentityToken(mRefreshIdentityTokenResponse);
        }
    }

    /**
     * This class moves from NOT_CONNECTED to CONNECTION_ATTEMPT_IN_PROGRESS when it requests a
     * connection. It then goes to CONNECTED or back to NOT_CONNECTED through the listeners, a
     * failed connect() or cleanUp.
     */
    enum AivConnectionState {
        //AIV SDK Connection request sent & waiting for callback
        CONNECTION_ATTEMPT_IN_PROGRESS,
        //Connected to AIV SDK
        CONNECTED,
        //Not connected/connection lost to AIV SDK
        NOT_CONNECTED
    }
}
