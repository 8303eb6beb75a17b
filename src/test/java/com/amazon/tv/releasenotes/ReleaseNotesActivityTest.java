/*
 * Launches ReleaseNotesActivity through Screens on a device that TestDevice resets at build 200,
 * and checks what the activity does to the system. An OOBE launch with nothing due finishes,
 * disables the activity's component and goes home. In full experience it instead restores OOBE
 * with the screen name and id it was given, or with a restoreAction passed in the intent. While
 * the activity shows notes it keeps HOME_LONGPRESSED from other receivers and sets
 * bootanim.real_home_ready; after finish the broadcast gets through again.
 */
package com.amazon.tv.releasenotes;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The activity opened by OOBE, and what it does to the device while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesActivityTest {
    private static final String SHOW_ANNOUNCEMENTS = "com.amazon.tv.releasenotes.ACTION_SHOW_ANNOUNCEMENTS";
    private static final String HOME_LONGPRESSED = "com.amazon.tv.action.HOME_LONGPRESSED";

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = TestDevice.reset();
        // Every test runs at build 200; the home long-press test stores its notes for that same
        // version.
        TestDevice.setBuild(200);
    }

    @Test
    public void oobeLaunchWithoutDueAnnouncementsDisablesActivityAndGoesHome() {
        ReleaseNotesActivity activity = Screens.launch(oobeIntent()).get();

        assertTrue(activity.isFinishing());
        // Checks the package manager's record of the component, so the test sees that the activity
        // turned itself off and did not merely finish.
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, mApp.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(mApp, ReleaseNotesActivity.class)));
        assertTrue(shadowOf(mApp).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void oobeLaunchInFullExperienceRestoresOobeWithItsScreenNameAndId() {
        TestDevice.fullExperience();
        ReleaseNotesActivity activity = Screens.launch(oobeIntent()
                .putExtra("ceviche_previous_screen_name", "oobe_wifi")
                .putExtra("ceviche_previous_screen_id", "ui-7")).get();

        assertTrue(activity.isFinishing());
        Intent restore = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.amazon.tv.oobe.action.RESTORE_OOBE", restore.getAction());
        assertEquals("oobe_wifi", restore.getStringExtra("ceviche_previous_screen_name"));
        assertEquals("ui-7", restore.getStringExtra("ceviche_previous_screen_id"));

        // A restoreAction extra replaces the default restore action; the first started activity
        // has already been taken from the queue, so the next one read belongs to this second
        // launch.
        Screens.launch(oobeIntent().putExtra("restoreAction", "com.example.oobe.RESTORE"));
        assertEquals("com.example.oobe.RESTORE", shadowOf(mApp).getNextStartedActivity().getAction());
    }

    @Test
    public void whileShownHomeLongPressIsSwallowedAndRealHomeIsReady() throws Exception {
        // One summary for the system package at version 200, the build set in setUp, gives the
        // launch notes to show.
        Screens.storeNotes(Screens.SYSTEM, 200, 1, 1, null, null);
        ReleaseNotesActivity activity = Screens.launch(Utils.createReleaseNotesActivityLaunchIntent(mApp)).get();
        final List<Intent> seen = new ArrayList<>();
        // Records every HOME_LONGPRESSED broadcast that reaches a receiver other than the
        // activity.
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent);
            }
        }, new IntentFilter(HOME_LONGPRESSED));

        // Sent as an ordered broadcast, which a receiver can stop before it reaches the next one.
        mApp.sendOrderedBroadcast(new Intent(HOME_LONGPRESSED), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing arrived, so while the activity is shown the broadcast stops before this
        // receiver.
        assertTrue(seen.isEmpty());
        // Polled through TestDevice.await rather than read once, so the check does not depend on
        // when the setting is written.
        TestDevice.await(() -> Settings.Secure.getInt(mApp.getContentResolver(), "bootanim.real_home_ready", 0) == 1);

        activity.finish();
        mApp.sendOrderedBroadcast(new Intent(HOME_LONGPRESSED), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery after finish shows that the broadcast is held back only while the
        // activity is shown.
        assertEquals(1, seen.size());
    }

    private Intent oobeIntent() {
        // setClass makes the intent explicit, so Robolectric builds this activity while the intent
        // still carries the OOBE action.
        return new Intent(SHOW_ANNOUNCEMENTS).setClass(mApp, ReleaseNotesActivity.class);
    }
}
