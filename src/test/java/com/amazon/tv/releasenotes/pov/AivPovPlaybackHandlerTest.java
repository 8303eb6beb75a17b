package com.amazon.tv.releasenotes.pov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.avod.playbackservice.PlaybackService;
import com.amazon.avod.sdk.internal.playback.IAivPlaybackService;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.storage.DataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AivPovPlaybackHandlerTest {

    private IPovPlaybackHandler mHandler;

    /** Installs the video app's playback service and answers the SDK's bind with it. */
    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ComponentName component = new ComponentName("com.amazon.avod", PlaybackService.class.getName());
        final ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addServiceIfNotPresent(component);
        packageManager.addIntentFilterForService(component, new IntentFilter(IAivPlaybackService.class.getName()));
        final IBinder service = Robolectric.setupService(PlaybackService.class).onBind(null);
        // The service lives in another app, so every call goes through parcels, not the local object.
        shadowOf(app).setComponentNameAndServiceForBindService(component, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
        PlaybackService.sCalls.clear();
        mHandler = ReleaseNotesApplication.getInstance().getAivPovPlaybackHandler();
    }

    @Test
    public void identityTokenRefreshReachesVideoAppAndReportsSuccess() throws Exception {
        final BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        mHandler.initiateAIVIdentityTokenRefresh(results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        assertEquals("refreshIdentityToken", PlaybackService.sCalls.poll());
    }

    @Test
    public void povVideoIsPreparedAndPlayedAsLimitedTrailer() throws Exception {
        DataProvider.getInstance().mPrefs.edit()
                .putString("com.amazon.tv.system_1", "{\"povInfo\":{\"asin\":\"B0POVASIN\"}}").commit();
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
        mHandler.preparePovVideo();
        shadowOf(Looper.getMainLooper()).idle();
        mHandler.handlePOVPlayback(new IPovPlaybackCallback() {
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
        });

        assertEquals("success", outcomes.poll());
        assertEquals("prepareVideo B0POVASIN TRAILER", PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
        assertEquals("play B0POVASIN Trailer LIMITED com.amazon.tv.releasenotes ###",
                PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
    }
}
