package com.amazon.tv.releasenotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.avod.playbackservice.PlaybackService;
import com.amazon.avod.sdk.internal.playback.IAivPlaybackService;
import com.amazon.firereleasenotes.service.ReleaseNotesWebService;
import com.amazon.firereleasenoteslib.ReleaseNotesClientFactory;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.util.FreeTimeUtil;
import com.amazon.tv.util.ResourceMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Plays the device for tests: its build, setup, account, experience, video app and web service. */
public final class TestDevice {
    private static ReleaseNotesWebService sWebService;

    private TestDevice() {
    }

    /**
     * Robolectric makes a new application for each test but keeps static fields: the singletons
     * that hold the previous application's context or state are dropped.
     */
    public static Application reset() throws Exception {
        for (Class<?> type : new Class<?>[] {DataProvider.class, SettingsProvider.class,
                ReleaseNotesClientFactory.class, MetricsReporter.class, FreeTimeUtil.class, ResourceMgr.class,
                AmazonProfileManager.class}) {
            Field field = type.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        return RuntimeEnvironment.getApplication();
    }

    public static void setBuild(long buildNumber) {
        ShadowSystemProperties.override("ro.build.version.number", String.valueOf(buildNumber));
    }

    public static void setUserSetupComplete(boolean complete) {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                "user_setup_complete", complete ? 1 : 0);
    }

    public static void setFullExperience(boolean full) {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "device_experience", full ? "FULL" : "OFFLINE");
    }

    /** The app starts again in the full experience, so that it has its profile manager. */
    public static AmazonProfileManager fullExperience() {
        setFullExperience(true);
        ReleaseNotesApplication.getInstance().onCreate();
        return ReleaseNotesApplication.getInstance().mAmazonProfileManager;
    }

    /** Idles the main looper until the condition holds, as background threads post to it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void signIn(String countryOfResidence, String preferredMarketplace) {
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("amzn1.account.test", MAPAccountManager.ACCOUNT_TYPE);
        shadowOf(accountManager).addAccount(account);
        accountManager.setUserData(account, "COR", countryOfResidence);
        accountManager.setUserData(account, "PFM", preferredMarketplace);
    }

    /** Serves the notes on loopback, points the app's endpoint setting at them and returns the base URL. */
    public static String startWebService(String jsonNotes) throws Exception {
        sWebService = new ReleaseNotesWebService(new StringReader(jsonNotes));
        String baseUrl = sWebService.start(0);
        setEndpoint(baseUrl);
        return baseUrl;
    }

    /** The sample data file that ships beside the web-service stand-in. */
    public static String sampleNotes() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/com/amazon/firereleasenotes/service/sample-notes.json")),
                StandardCharsets.UTF_8);
    }

    public static void setEndpoint(String url) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.amazon.firereleasenotes.endpoint", Context.MODE_PRIVATE)
                .edit().putString("endpoint", url).commit();
    }

    public static void stopWebService() {
        if (sWebService != null) {
            sWebService.stop();
            sWebService = null;
        }
    }

    /** Installs the video app's playback service and answers the SDK's bind with it. */
    public static void installVideoApp() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName("com.amazon.avod", PlaybackService.class.getName());
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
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
        // As on a device, unbinding tells the connection nothing.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        PlaybackService.sCalls.clear();
    }
}
