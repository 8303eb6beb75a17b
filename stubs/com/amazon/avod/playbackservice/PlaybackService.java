// Stand-in for the Amazon Video app's playback service (package com.amazon.avod), which the video
// SDK finds by the intent action com.amazon.avod.sdk.internal.playback.IAivPlaybackService and
// binds to. It keeps each call it was asked in sCalls, refreshes the identity token with success
// and starts every playback.
package com.amazon.avod.playbackservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amazon.avod.sdk.internal.playback.IAivPlaybackService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PlaybackService extends Service {

    /** Each call asked, as its name and arguments joined by spaces, in the order asked. */
    public static final BlockingQueue<String> sCalls = new LinkedBlockingQueue<String>();

    private final IAivPlaybackService.Stub mBinder = new IAivPlaybackService.Stub() {
        @Override
        public void prepareVideo(final String titleId, final String urlType) {
            record("prepareVideo", titleId, urlType);
        }

        @Override
        public void teardownPreparedVideo() {
            record("teardownPreparedVideo");
        }

        @Override
        public boolean play(final String asin, final String videoMaterialType, final String playbackProfile,
                final String callerPackage, final String sdkVersion) {
            record("play", asin, videoMaterialType, playbackProfile, callerPackage, sdkVersion);
            return true;
        }

        @Override
        public boolean refreshIdentityToken() {
            record("refreshIdentityToken");
            return true;
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    private static void record(final String... parts) {
        sCalls.add(String.join(" ", parts));
    }
}
