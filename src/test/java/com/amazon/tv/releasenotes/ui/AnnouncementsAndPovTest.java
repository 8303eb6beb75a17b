/*
 * Runs the activity's announcements and POV pages, and the OOBE sync's identity-token refresh,
 * against the installed playback service. setUp resets the device at build 200 and clears the
 * screen events and playback calls recorded by earlier tests. It also stores system notes for
 * build 200 with a POV ASIN. show opens the activity from the service's launch intent, waits for
 * the feature summaries, then switches page and idles. Tests then click, advance looper time, and
 * check settings, the notifier job, the current fragment, playback calls, and the counters and
 * events Screens records.
 */
package com.amazon.tv.releasenotes.ui;

import static com.amazon.tv.releasenotes.Screens.SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.avod.playbackservice.PlaybackService;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesActivity;
import com.amazon.tv.releasenotes.Screens;
import com.amazon.tv.releasenotes.TestDevice;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.core.ReleaseNotesService;
import com.amazon.tv.releasenotes.job.ReleaseNotesJob;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.releasenotes.ui.announcements.AnnouncementsPage;
import com.amazon.tv.releasenotes.ui.pov.PovPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Announcements page, POV page with playback through the video app, and OOBE's identity-token refresh. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsAndPovTest {
    private static final String SHOW_ANNOUNCEMENTS = "com.amazon.tv.releasenotes.ACTION_SHOW_ANNOUNCEMENTS";
    private static final String ASIN = "B0POVASIN";

    private Application mApp;
    private SharedPreferences mSettings;
    private JobScheduler mJobScheduler;

    @Before
    public void setUp() throws Exception {
        mApp = TestDevice.reset();
        TestDevice.setBuild(200);
        Screens.clearEvents();
        PlaybackService.sCalls.clear();
        mSettings = SettingsProvider.getInstance().mPrefs;
        mJobScheduler = (JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The last argument puts ASIN in the stored notes; it is the video the POV page must
        // prepare and play.
        Screens.storeNotes(SYSTEM, 200, 1, 1, null, ASIN);
    }

    @After
    public void tearDown() {
        TestDevice.stopWebService();
    }

    @Test
    public void announcementsShowTheirItemsAndOkayStoresVersionSchedulesNotifierAndOpensPov() throws Exception {
        ReleaseNotesActivity activity = show(PageId.ANNOUNCEMENTS_PAGE);

        RecyclerView list = activity.findViewById(R.id.announcements_recycler_view);
        // Two items are expected. Item n uses the string and drawable resources whose names end in
        // n.
        assertEquals(2, list.getChildCount());
        StringBuilder description = new StringBuilder();
        for (int n = 1; n <= 2; n++) {
            View item = list.getChildAt(n - 1);
            String title = string("announcement_title_" + n);
            String desc = string("announcement_desc_" + n);
            assertEquals(title, ((TextView) item.findViewById(R.id.announcement_item_title)).getText().toString());
            assertEquals(desc, ((TextView) item.findViewById(R.id.announcement_item_desc)).getText().toString());
            ImageView image = item.findViewById(R.id.announcements_item_img);
            assertEquals(mApp.getResources().getIdentifier("announcement_" + n, "drawable", mApp.getPackageName()),
                    shadowOf(image.getDrawable()).getCreatedFromResId());
            // The button's content description must read each title and description followed by a
            // period and a newline, then the button's text, for example
            // "t1.\nd1.\nt2.\nd2.\nOkay".
            description.append(title).append(".\n").append(desc).append(".\n");
        }
        Button okay = activity.findViewById(R.id.announcements_exit_button);
        assertEquals(description.append(okay.getText()).toString(), okay.getContentDescription().toString());

        okay.performClick();
        idle();
        // Okay must record announcements version 1 as shown and schedule the delayed notifier one
        // day out before moving to the POV page.
        assertEquals(1, mSettings.getLong("announcements_lastShownVersion", -1));
        JobInfo notifier = mJobScheduler.getPendingJob(ReleaseNotesJob.DELAYED_RELEASE_NOTES_NOTIFIER_SERVICE.mJobId);
        assertEquals(TimeUnit.DAYS.toMillis(1), notifier.getMinLatencyMillis());
        assertTrue(currentPage(activity) instanceof PovPage);
        Screens.assertTracked("disappear", "RELEASE_NOTES_PAGE", "ANNOUNCEMENTS_PAGE");
        Screens.assertTracked("appear", "ANNOUNCEMENTS_PAGE", "POV_PAGE");
        Screens.assertCounted("AnnouncementsPageCreate", "AnnouncementsAck", "PovValidationSucceeded", "PovPageCreate");
    }

    @Test
    public void okayFromOobeBeforeTheTokenIsRefreshedFinishesWithoutNotifier() throws Exception {
        ReleaseNotesActivity activity = open();
        // As OOBE opens the activity when announcements are due.
        activity.setIntent(new Intent(SHOW_ANNOUNCEMENTS));
        activity.showPage(PageId.ANNOUNCEMENTS_PAGE);
        idle();

        // The identity token was never refreshed, so the POV check fails. Okay then finishes the
        // activity, schedules no notifier and leaves the announcements page in place.
        activity.findViewById(R.id.announcements_exit_button).performClick();
        assertTrue(activity.isFinishing());
        assertNull(mJobScheduler.getPendingJob(ReleaseNotesJob.DELAYED_RELEASE_NOTES_NOTIFIER_SERVICE.mJobId));
        assertTrue(currentPage(activity) instanceof AnnouncementsPage);
        Screens.assertCounted("AivTokenNotRefreshedWhenAnnouncementsShown", "PovValFailedAuthTokenNotRefreshed");
    }

    @Test
    public void povPlaysThroughTheVideoAppAfterTheLoadingAnimation() throws Exception {
        // Sign-in, the installed video app and the full experience are all set before the POV page
        // opens.
        TestDevice.signIn("US", "ATVPDKIKX0DER");
        TestDevice.installVideoApp();
        AmazonProfileManager profiles = TestDevice.fullExperience();
        ReleaseNotesActivity activity = show(PageId.POV_PAGE);
        TestDevice.await(() -> ("prepareVideo " + ASIN + " TRAILER").equals(PlaybackService.sCalls.peek()));

        // The loading dots are not running at first and must start after two seconds of looper
        // time, while pov_lastShownVersion is still unset.
        AnimationDrawable dots = (AnimationDrawable) activity.findViewById(R.id.loading_dots_view).getBackground();
        assertFalse(dots.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dots.isRunning());
        assertNull(mSettings.getAll().get("pov_lastShownVersion"));

        // One more second, three in all, leads to play. The prepare call is taken off the queue so
        // that the next poll reads the play call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PlaybackService.sCalls.take();
        assertEquals("play " + ASIN + " Trailer LIMITED com.amazon.tv.releasenotes ###",
                PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
        // After playback starts, the build (200) is stored as the POV version shown, the profile
        // manager's video-on-top flag is set, and the activity stays open.
        assertEquals(200, mSettings.getLong("pov_lastShownVersion", -1));
        assertTrue(profiles.mOrientationVideoOnTop);
        assertFalse(activity.isFinishing());
        Screens.assertCounted("PovPlaybackTriggeredAPSFlow", "POVPlaybackStartSuccess");
    }

    @Test
    public void povFinishesWhenTheVideoAppDoesNotConnectWithinThreeSeconds() throws Exception {
        TestDevice.signIn("US", "ATVPDKIKX0DER");
        ReleaseNotesActivity activity = show(PageId.POV_PAGE);
        // Without installVideoApp the bind never connects. The activity must stay open at 2999 ms,
        // finish at 3000 ms, and record no POV version as shown.
        TestDevice.await(() -> count("PrepareCallAivPlaybackConnectFailed"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        assertEquals(-1, mSettings.getLong("pov_lastShownVersion", -1));
    }

    @Test
    public void povFinishesAndUnbindsWhenTheVideoAppConnectionIsLost() throws Exception {
        TestDevice.signIn("US", "ATVPDKIKX0DER");
        TestDevice.installVideoApp();
        ReleaseNotesActivity activity = show(PageId.POV_PAGE);
        TestDevice.await(() -> PlaybackService.sCalls.peek() != null);

        // The first bound connection is the video app's. onServiceDisconnected is called directly
        // because unbinding alone never calls it, as TestDevice configures.
        final ServiceConnection connection = shadowOf(mApp).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(new ComponentName("com.amazon.avod", PlaybackService.class.getName()));
        assertTrue(activity.isFinishing());
        // The unbind may come after the disconnect call returns, so the test waits until the
        // connection is listed as unbound.
        TestDevice.await(() -> shadowOf(mApp).getUnboundServiceConnections().contains(connection));
        Screens.assertCounted("PrepareCallAivServiceConnectionLost");
    }

    @Test
    public void povPageWithPovAlreadyShownForThisBuildFinishesAtOnce() throws Exception {
        // A POV version equal to the build means the POV is already shown, so the page must finish
        // before any playback call.
        mSettings.edit().putLong("pov_lastShownVersion", 200).commit();
        ReleaseNotesActivity activity = show(PageId.POV_PAGE);

        assertTrue(activity.isFinishing());
        assertTrue(PlaybackService.sCalls.isEmpty());
    }

    @Test
    public void oobeSyncRefreshesTheVideoTokenWhenSystemNotesBringPov() throws Exception {
        // Clearing the stored notes makes the sync fetch them from the web service started below,
        // whose entry carries povAsin.
        DataProvider.getInstance().mPrefs.edit().clear().commit();
        TestDevice.startWebService("{\"" + SYSTEM + "\": [{\"version\": 200, \"order\": 1, \"povAsin\": \"" + ASIN
                + "\", \"featureSummaries\": [{\"title\": \"T\", \"description\": \"D\"}]}]}");
        TestDevice.installVideoApp();
        Bundle capability = new Bundle();
        capability.putBoolean("com.amazon.avod.supports_identity_token_refresh", true);
        // This metadata flag on the video app's package marks it as able to refresh its identity
        // token.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo("com.amazon.avod").applicationInfo.metaData = capability;

        final ServiceController<ReleaseNotesService> service = Robolectric.buildService(ReleaseNotesService.class,
                new Intent(mApp, ReleaseNotesService.class).putExtra("eventKey", "syncEventOobe")).create().startCommand(0, 1);
        TestDevice.await(() -> shadowOf(service.get()).isStoppedBySelf());

        assertTrue(SettingsProvider.getInstance().isAivIdentityTokenRefreshed());
        // The token refresh must reach the service before the POV video is prepared.
        assertEquals("refreshIdentityToken", PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
        assertEquals("prepareVideo " + ASIN + " TRAILER", PlaybackService.sCalls.poll(5, TimeUnit.SECONDS));
        service.destroy();
    }

    /** Opens release notes as the service does, then the page. */
    private ReleaseNotesActivity show(PageId page) throws Exception {
        ReleaseNotesActivity activity = open();
        activity.showPage(page);
        idle();
        return activity;
    }

    private ReleaseNotesActivity open() throws Exception {
        // Waits until feature summaries are laid out, so the activity has finished loading its
        // notes before a page is shown.
        final ReleaseNotesActivity activity =
                Screens.launch(Utils.createReleaseNotesActivityLaunchIntent(mApp)).get();
        TestDevice.await(() -> ((ViewGroup) activity.findViewById(R.id.featureSummaryContainer)).getChildCount() > 0);
        return activity;
    }

    private static Object currentPage(ReleaseNotesActivity activity) {
        // The current page is the fragment placed in rootView.
        return activity.getFragmentManager().findFragmentById(R.id.rootView);
    }

    private String string(String name) {
        return mApp.getString(mApp.getResources().getIdentifier(name, "string", mApp.getPackageName()));
    }

    /**
     * Wraps Screens.counters so it can be used in await's BooleanSupplier, which cannot throw
     * InterruptedException.
     */
    private static boolean count(String counter) {
        try {
            return Screens.counters().contains(counter);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
