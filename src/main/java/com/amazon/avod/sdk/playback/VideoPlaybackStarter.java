package com.amazon.avod.sdk.playback;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.avod.sdk.Constants;
import com.amazon.avod.sdk.internal.playback.PlaybackConnection;

/** Holds what to play and asks the Amazon Video app's playback service to play it. */
public final class VideoPlaybackStarter {

    /** How the video app presents the playback. */
    public enum PlaybackProfile {
        LIMITED
    }

    private final PlaybackConnection mPlaybackConnection;
    private final String mAsin;
    private final Constants.VideoMaterialType mVideoMaterialType;
    private final String mSdkVersion;
    private final String mCallerPackage;
    /** Null leaves the profile to the video app. */
    private PlaybackProfile mPlaybackProfile;

    public VideoPlaybackStarter(final PlaybackConnection playbackConnection, final String asin,
            final Constants.VideoMaterialType videoMaterialType, final String sdkVersion, final String callerPackage) {
        mPlaybackConnection = playbackConnection;
        mAsin = asin;
        mVideoMaterialType = videoMaterialType;
        mSdkVersion = sdkVersion;
        mCallerPackage = callerPackage;
    }

    public VideoPlaybackStarter withPlaybackProfile(final PlaybackProfile playbackProfile) {
        mPlaybackProfile = playbackProfile;
        return this;
    }

    /**
     * Queues the play call on the connection's background thread. Returns false when the service
     * is not connected, true once the call is queued.
     */
    public boolean start() {
        if (!mPlaybackConnection.mServiceConnection.mServiceConnection.isConnected()) {
            return false;
        }
        final String profile = mPlaybackProfile == null ? null : mPlaybackProfile.name();
        mPlaybackConnection.callBindingAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mPlaybackConnection.mServiceConnection.getService().play(mAsin, mVideoMaterialType.name(),
                            profile, mCallerPackage, mSdkVersion)) {
                        Log.e("AmazonInstantVideoSDK", "The video app refused to play " + mAsin);
                    }
                } catch (InterruptedException | RemoteException e) {
                    Log.e("AmazonInstantVideoSDK", "Play call failed", e);
                }
            }
        });
        return true;
    }
}
