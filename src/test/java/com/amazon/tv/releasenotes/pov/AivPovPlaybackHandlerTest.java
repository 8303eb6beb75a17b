/*
 * Checks the video-app playback handler against the playback service that TestDevice installs and
 * binds through parcels. Each test calls the handler and idles the main looper so that binding and
 * callbacks run. It then reads the handler's callbacks and the calls that the service queued, in
 * order, in PlaybackService.sCalls. setUp stores system notes under build 1 with a POV ASIN, which
 * the prepare and play calls must carry.
 */
package com.amazon.tv.releasenotes.pov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.avod.playbackservice.PlaybackService;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.TestDevice;
import com.amazon.tv.releasenotes.storage.DataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AivPovPlaybackHandlerTest {

    private IPovPlaybackHandler mHandler;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installVideoApp();
        mHandler = ReleaseNotesApplication.getInstance().getAivPovPlaybackHandler();
        // The handler reads the POV ASIN from these stored system notes.
        DataProvider.getInstance().mPrefs.edit()
                .putString("com.amazon.tv.system_1", "{\"povInfo\":{\"asin\":\"B0POVASIN\"}}").commit();
    }

    @Test
    public void identityTokenRefreshReachesVideoAppAndReportsSuccess() throws Exception {
        final BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        mHandler.initiateAIVIdentityTokenRefresh(results::add);
        // Idling lets the bind complete and the refresh result post back to the callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        assertEquals("refreshIdentityToken", PlaybackService.sCalls.poll());
    }

    @Test
    public void povVideoIsPreparedAndPlayedAsLimitedTrailer() throws Exception {
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
        mHandler.preparePovVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // Called after the looper has idled, so the connection opened by preparePovVideo is in
        // place.
        mHandler.handlePOVPlayback(recordInto(outcomes));

        assertEquals("success", outcomes.poll());
        assertEquals("prepareVideo B0POVASIN TRAILER", PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
        assertEquals("play B0POVASIN Trailer LIMITED com.amazon.tv.releasenotes ###",
                PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void cleanUpAfterOrWhileConnectingLeavesTheNextCallToConnectAgain() throws Exception {
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
        // cleanUp is called while the refresh's bind is pending, again after a connected prepare,
        // and again right after a new prepare. The final prepare must then connect afresh.
        mHandler.initiateAIVIdentityTokenRefresh(result -> outcomes.add("refreshed"));
        mHandler.cleanUp();
        shadowOf(Looper.getMainLooper()).idle();
        mHandler.preparePovVideo();
        shadowOf(Looper.getMainLooper()).idle();
        mHandler.cleanUp();
        mHandler.preparePovVideo();
        mHandler.cleanUp();
        shadowOf(Looper.getMainLooper()).idle();

        mHandler.preparePovVideo();
        shadowOf(Looper.getMainLooper()).idle();
        mHandler.handlePOVPlayback(recordInto(outcomes));
        assertEquals("success", outcomes.poll());
        // A null after the single success shows that the refresh cancelled by cleanUp never
        // reported.
        assertNull(outcomes.poll());
    }

    private static IPovPlaybackCallback recordInto(final BlockingQueue<String> outcomes) {
        return new IPovPlaybackCallback() {
            @Override
            public void onStartSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onStartFail() {
                outcomes.add("fail");
            }

            @Override
            public void onError() {
                outcomes.add("error");
            }
        };
    }
}
