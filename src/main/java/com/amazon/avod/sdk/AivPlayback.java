package com.amazon.avod.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.avod.sdk.internal.ArgUtils;
import com.amazon.avod.sdk.internal.CleanupGuard;
import com.amazon.avod.sdk.internal.playback.PlaybackConnection;
import com.amazon.avod.sdk.playback.RefreshIdentityTokenResponse;
import com.amazon.avod.sdk.playback.VideoPlaybackStarter;

import java.util.concurrent.atomic.AtomicReference;

/** Entry point for playback calls. Objects of this class are provided by {@link AmazonInstantVideo} */
public final class AivPlayback {

    private static final AtomicReference<Bundle> sRestoreData = new AtomicReference<Bundle>();

    //Service binding
    private final PlaybackConnection mPlaybackConnection;

    private final Context mContext;

    private final CleanupGuard mTeardownGuard = new CleanupGuard();

    AivPlayback(final Context context, final ConnectionListener connectionListener) {
        mContext = ArgUtils.verifyNotNull(context, "context must not be null");
        ArgUtils.verifyNotNull(connectionListener, "connectionListener must not be null");

        mPlaybackConnection = new PlaybackConnection(context, connectionListener);
    }

    /** Binds to the Amazon Video APK's playback service. Returns the result of the bind call, or false if the
     * playback service is not supported by the installed app. */
    public boolean connect() {
        // A null service intent means no playback service resolved when the connection was built,
        // so binding is never attempted.
        if (mPlaybackConnection.mServiceConnection.mServiceIntent == null) {
            Log.w("AmazonInstantVideoSDK",
                    "Cannot connect to the playback service because it is not supported by the"
                    + " installed AV app.");
            return false;
        } else {
            return mPlaybackConnection.mServiceConnection.bind();
        }
    }

    /** Schedules the release of the playback connection and shuts down its background executor. */
    public void cleanup() {
        // The release task is queued before shutdown so it still runs, because shutdown only stops
        // new tasks from being accepted.
        mPlaybackConnection.mBackgroundExecutor.execute(mPlaybackConnection.new ReleaseRunnable());
        mPlaybackConnection.mBackgroundExecutor.shutdown();
    }

    /** Constructs an {@link VideoPlaybackStarter} object that actually starts playback and passes in the package name and sdk
     * version. */
    public VideoPlaybackStarter play(final String asin, final Constants.VideoMaterialType videoMaterialType) throws AppNotConnectedException {
        ArgUtils.verifyNotNull(videoMaterialType, "videoMaterialType must not be null");
        verifyIsConnected();
        return new VideoPlaybackStarter(mPlaybackConnection, asin, videoMaterialType, "###", mContext.getPackageName());
    }

    /** Allows you to cache video URLs. Returns true if the call was successfully made. Throws an {@link AppNotConnectedException}
     * if the app is not connected. */
    public boolean prepareVideo(final String titleId, final Constants.UrlType urlType) throws AppNotConnectedException {
        ArgUtils.verifyNotNull(titleId, "titleId cannot be null");
        ArgUtils.verifyNotNull(urlType, "urlType cannot be null");
        verifyIsConnected();
        // This returns true once the prepare call is queued, without waiting for its outcome. The
        // guard is then set so teardownPreparedVideo knows a prepare is pending.
        mPlaybackConnection.callBindingAsync(new PlaybackConnection.PrepareVideoV2Runnable(
                mPlaybackConnection.mServiceConnection, titleId, urlType));
        // Remember where the prepared video was allocated until teardownPreparedVideo is called
        mTeardownGuard.mResourceAllocationSource = new Throwable(
                new StringBuilder("Cleanup method '").append("teardownPreparedVideo").append("' not called").toString());
        return true;
    }

    /** Removes cached video URLs for a specific title. Returns true if the call was successfully made, false if prepareVideo
     * was not called before. Throws an {@link AppNotConnectedException} if the app is not connected. */
    public boolean teardownPreparedVideo() throws AppNotConnectedException {
        // A teardown call is made only while a prepare is pending. Otherwise false is returned
        // without checking the connection, so a repeated call never throws.
        if (mTeardownGuard.mResourceAllocationSource != null) {
            verifyIsConnected();
            mPlaybackConnection.callBindingAsync(new PlaybackConnection.TeardownRunnable(
                    mPlaybackConnection.mServiceConnection));
            // The guard is cleared only after the teardown was queued. If verifyIsConnected
            // throws, the guard stays set and a later call can retry.
            mTeardownGuard.mResourceAllocationSource = null;
            return true;
        }
        return false;
    }

    /** Requests an identity token which can be used by backend services for authentication. */
    public void refreshIdentityToken(final RefreshIdentityTokenResponse refreshIdentityTokenResponse) {
        // This has no connection check, unlike prepareVideo and teardownPreparedVideo.
        mPlaybackConnection.callBindingAsync(new PlaybackConnection.RefreshIdentityTokenRunnable(
                mPlaybackConnection.mServiceConnection, refreshIdentityTokenResponse));
    }

    private void verifyIsConnected() throws AppNotConnectedException {
        // Connected means both bound and holding a service interface. A bound connection whose
        // interface was lost counts as not connected.
        if (!mPlaybackConnection.mServiceConnection.mServiceConnection.isConnected()) {
            throw new AppNotConnectedException();
        }
    }
}
