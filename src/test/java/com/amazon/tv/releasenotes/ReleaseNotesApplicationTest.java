/*
 * Runs ReleaseNotesApplication.onCreate on a reset device and checks what startup sets up:
 * launcher library animation settings, the app background drawable, the creation counter, the
 * analytics instance that CevicheMetrics holds, and the user location in UserLocationManager.
 * Location comes from stored preferences when they hold it; otherwise it is taken from the
 * signed-in account and written back to the preferences. A USER_LOCATION_CHANGED broadcast updates
 * both the manager and the preferences.
 */
package com.amazon.tv.releasenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazon.ceviche.Ceviche;
import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.oobe.analytics.CevicheMetrics;
import com.amazon.tv.sics.AppBackgroundManager;
import com.amazon.tv.util.UserLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesApplicationTest {
    private ReleaseNotesApplication mApp;
    private SharedPreferences mPrefs;

    @Before
    public void setUp() throws Exception {
        mApp = (ReleaseNotesApplication) TestDevice.reset();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
    }

    @Test
    public void startInitialisesLauncherLibraryMetricsAndAnalytics() throws Exception {
        // Clearing first means that the counter checked below must come from this onCreate call.
        Screens.clearEvents();

        mApp.onCreate();

        // uilibrary's zoom_list_duration_ms (500) is split between fade and slide.
        assertEquals(250, LauncherLibrarySettings.getInstance().getAnimInt("1D_to_List_Fade_Duration_(ms)"));
        // The drawable is a private static, read by reflection; the loop polls up to 50 times at
        // 100 ms, about 5 s, for it to be set.
        Field background = AppBackgroundManager.class.getDeclaredField("sAppBackgroundDrawable");
        background.setAccessible(true);
        for (int i = 0; i < 50 && background.get(null) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(background.get(null));
        Screens.assertCounted("ReleaseNotesAppCreate");
        // assertSame requires that CevicheMetrics holds the very instance that Ceviche.with
        // returns for the app, not just an equal one.
        assertSame(Ceviche.with(mApp), CevicheMetrics.getInstance().mCeviche);
    }

    @Test
    public void userLocationComesFromStoredPreferences() {
        // commit writes synchronously, so onCreate finds both values.
        mPrefs.edit().putString("countryOfResidence", "DE").putString("preferredMarketplace", "A1PA6795UKMFR9").commit();
        // The account carries a different country and marketplace, so the assertions show that
        // stored preferences take precedence over the account.
        TestDevice.signIn("GB", "A1F83G8C2ARO7P");

        mApp.onCreate();

        assertEquals("DE", UserLocationManager.getCountryOfResidence());
        assertEquals("A1PA6795UKMFR9", UserLocationManager.getPreferredMarketplace());
    }

    @Test
    public void missingUserLocationIsTakenFromAccountAndStored() {
        TestDevice.signIn("GB", "A1F83G8C2ARO7P");

        mApp.onCreate();

        assertEquals("GB", UserLocationManager.getCountryOfResidence());
        assertEquals("A1F83G8C2ARO7P", UserLocationManager.getPreferredMarketplace());
        assertEquals("GB", mPrefs.getString("countryOfResidence", null));
        assertEquals("A1F83G8C2ARO7P", mPrefs.getString("preferredMarketplace", null));
    }

    @Test
    public void userLocationChangedBroadcastUpdatesAndPersistsLocation() {
        // The test never calls onCreate here; the broadcast is handled by whatever receiver the
        // running application has registered.
        mApp.sendBroadcast(new Intent("com.amazon.tv.action.USER_LOCATION_CHANGED")
                .putExtra("countryOfResidence", "JP").putExtra("preferredMarketplace", "A1VC38T7YXB528"));
        // Idling the main looper delivers the broadcast before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("JP", UserLocationManager.getCountryOfResidence());
        assertEquals("A1VC38T7YXB528", UserLocationManager.getPreferredMarketplace());
        assertEquals("JP", mPrefs.getString("countryOfResidence", null));
        assertEquals("A1VC38T7YXB528", mPrefs.getString("preferredMarketplace", null));
    }
}
