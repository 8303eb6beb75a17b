/*
 * Robolectric tests that launch the release notes activity through its launch intent and check
 * what it shows and what it leaves behind. Each test starts from setUp, which resets the simulated
 * device at build 200 and clears recorded events. It then stores notes with Screens.storeNotes and
 * calls open(), which waits until the activity has either finished or filled its summary
 * container. The assertions read the summary rows through text and assertSummary, the pending
 * notes in DataProvider's preferences, the last shown versions in SettingsProvider's preferences,
 * the activity's component state, the started home intent and the tracked and counted events.
 */
package com.amazon.tv.releasenotes.ui.releasenotes;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static com.amazon.tv.releasenotes.Screens.SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.text.Html;
import android.view.InputDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesActivity;
import com.amazon.tv.releasenotes.Screens;
import com.amazon.tv.releasenotes.TestDevice;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputDevice;

import java.util.Arrays;
import java.util.HashSet;

/** The release notes screen as the service opens it: summaries, continue, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesScreenTest {
    /**
     * A second package beside SYSTEM; in the first test its order 1 puts its summary ahead of
     * SYSTEM's order 2 summaries.
     */
    private static final String LATER = "com.example.later";

    private Application mApp;
    /**
     * DataProvider's preferences hold the notes still waiting to be shown; tests check which keys
     * remain after continue.
     */
    private SharedPreferences mData;

    /**
     * Clearing events here lets assertTracked and assertCounted see only what this test caused.
     */
    @Before
    public void setUp() throws Exception {
        mApp = TestDevice.reset();
        TestDevice.setBuild(200);
        Screens.clearEvents();
        mData = DataProvider.getInstance().mPrefs;
    }

    @Test
    public void summariesShowByOrderAndContinueMarksThemShownThenDisablesAndGoesHome() throws Exception {
        // As the assertions show, SYSTEM's notes are version 200 at order 2 with two summaries,
        // and the utterance hint lands on the first one only.
        Screens.storeNotes(SYSTEM, 200, 2, 2, "Find comedies", null);
        Screens.storeNotes(LATER, 7, 1, 1, null, null);
        ReleaseNotesActivity activity = open();

        ViewGroup container = activity.findViewById(R.id.featureSummaryContainer);
        // Five rows: title, LATER 1, SYSTEM 1, SYSTEM 2, then the continue button at index 4.
        assertEquals(5, container.getChildCount());
        assertEquals(mApp.getString(R.string.release_notes_title), text(container.getChildAt(0), R.id.releasenotes_title));
        assertSummary(container.getChildAt(1), LATER + " 1", null, false);
        // The expected hint is hint_mic_icon filled with the utterance, with its HTML markup
        // dropped by Html.fromHtml(...).toString().
        assertSummary(container.getChildAt(2), SYSTEM + " 1",
                Html.fromHtml(mApp.getString(R.string.hint_mic_icon, "Find comedies")).toString(), true);
        assertSummary(container.getChildAt(3), SYSTEM + " 2", null, true);

        // Back is ignored on this screen; only the continue button leaves it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Continue empties the pending notes, records each shown package's version, disables this
        // activity's component and starts the home screen.
        container.getChildAt(4).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(mData.getAll().isEmpty());
        SharedPreferences settings = SettingsProvider.getInstance().mPrefs;
        // The default of -1 makes a missing key fail, since both stored versions are positive.
        assertEquals(200, settings.getLong(SYSTEM + "_lastShownVersion", -1));
        assertEquals(7, settings.getLong(LATER + "_lastShownVersion", -1));
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, activityState());
        assertTrue(shadowOf(mApp).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        Screens.assertTracked("appear", "RELEASE_NOTES_PAGE");
        Screens.assertTracked("click", "release_notes_acknowledgement");
        Screens.assertCounted("ReleaseNotesPageCreate", "ReleaseNotesAck", "RNShown_" + SYSTEM, "RNShown_" + LATER);
    }

    /**
     * With this remote attached, the hint is built from hint_alexa_icon rather than hint_mic_icon.
     */
    @Test
    public void summariesPastFifteenWaitForTheNextTurnAndHintsNameTheAlexaButton() throws Exception {
        InputDevice remote = ShadowInputDevice.makeInputDeviceNamed("remote");
        shadowOf(remote).setVendorId(369);
        shadowOf(remote).setProductId(1054);
        shadowOf((InputManager) mApp.getSystemService(Context.INPUT_SERVICE)).addInputDevice(remote);
        // Three packages with orders 1 to 3 and eight summaries each, 24 in all; only the first
        // two packages fit on the first page.
        for (int order = 1; order <= 3; order++) {
            Screens.storeNotes("com.example.p" + order, 3, order, 8, "Find comedies", null);
        }
        ReleaseNotesActivity activity = open();

        final ViewGroup container = activity.findViewById(R.id.featureSummaryContainer);
        // The second package reaches 15, so it is the last shown: title, 16 summaries, button.
        assertEquals(18, container.getChildCount());
        assertEquals(Html.fromHtml(mApp.getString(R.string.hint_alexa_icon, "Find comedies")).toString(),
                text(container.getChildAt(1), R.id.feature_summary_utterance_hint_text));

        // Index 17 is the continue button after the title and 16 summaries.
        container.getChildAt(17).performClick();
        // The reload with the remaining package is asynchronous, hence the wait; it gives title, 8
        // summaries and button, 10 rows.
        TestDevice.await(() -> container.getChildCount() == 10);
        assertFalse(activity.isFinishing());
        assertEquals(1, mData.getAll().size());
        // Pending keys start with the package name, so the part before the first underscore names
        // the package still waiting, whichever it is.
        String waiting = mData.getAll().keySet().iterator().next().split("_")[0];
        assertTrue(text(container.getChildAt(1), R.id.feature_summary_title).startsWith(waiting));
        Screens.assertCounted("ActReloadOnPendingData");

        // Index 9 is the continue button on the second page; this time nothing is left, so the
        // activity finishes.
        container.getChildAt(9).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3, SettingsProvider.getInstance().mPrefs.getLong(waiting + "_lastShownVersion", -1));
    }

    @Test
    public void notesSharingAnOrderOrNamedWithUnderscoresAllShowAndEachPackageItsNewestVersion() throws Exception {
        // A package name that contains an underscore must still be stored and shown.
        Screens.storeNotes("com.example.my_app", 3, 1, 1, null, null);
        Screens.storeNotes(LATER, 7, 1, 1, null, null);
        Screens.storeNotes(SYSTEM, 200, 2, 2, null, null);
        // An older SYSTEM version with one summary; only version 200's two summaries appear, so
        // there are 6 rows: title, my_app 1, LATER 1, SYSTEM 1, SYSTEM 2, button.
        Screens.storeNotes(SYSTEM, 150, 2, 1, null, null);
        ReleaseNotesActivity activity = open();

        ViewGroup container = activity.findViewById(R.id.featureSummaryContainer);
        assertEquals(6, container.getChildCount());
        // Both packages share order 1, so their relative order is not fixed and they are compared
        // as a set.
        assertEquals(new HashSet<>(Arrays.asList("com.example.my_app 1", LATER + " 1")), new HashSet<>(Arrays.asList(
                text(container.getChildAt(1), R.id.feature_summary_title), text(container.getChildAt(2), R.id.feature_summary_title))));
        assertEquals(SYSTEM + " 2", text(container.getChildAt(4), R.id.feature_summary_title));
    }

    @Test
    public void withoutNotesFinishesAtOnceAndInFullExperienceReportsSuccessToProfiles() throws Exception {
        AmazonProfileManager profiles = TestDevice.fullExperience();
        // Preset to true so that the check below shows the activity turned it off.
        profiles.mOrientationVideoOnTop = true;
        ReleaseNotesActivity activity = open();

        assertTrue(activity.isFinishing());
        assertFalse(profiles.mOrientationVideoOnTop);
        assertEquals(Integer.valueOf(AmazonProfileManager.SUCCESS), profiles.mStatus);
        // With no notes, the activity finishes without going home and without disabling itself.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertNotEquals(COMPONENT_ENABLED_STATE_DISABLED, activityState());
        Screens.assertCounted("ActFinishOnEmptyData");
    }

    /**
     * Returns as soon as the activity finishes or shows rows, so the test without notes gets an
     * activity too.
     */
    private ReleaseNotesActivity open() throws Exception {
        final ReleaseNotesActivity activity =
                Screens.launch(Utils.createReleaseNotesActivityLaunchIntent(mApp)).get();
        final ViewGroup container = activity.findViewById(R.id.featureSummaryContainer);
        TestDevice.await(() -> activity.isFinishing() || container.getChildCount() > 0);
        return activity;
    }

    private int activityState() {
        return mApp.getPackageManager().getComponentEnabledSetting(new ComponentName(mApp, ReleaseNotesActivity.class));
    }

    /**
     * Throws if the view with that id is missing or is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertSummary(View item, String title, String hint, boolean divider) {
        assertEquals(title, text(item, R.id.feature_summary_title));
        // The expected description is "About " followed by the title, as the stored notes are
        // built.
        assertEquals("About " + title, text(item, R.id.feature_summary_desc));
        View hintView = item.findViewById(R.id.feature_summary_utterance_hint_text);
        // A summary without a hint must hide the hint view entirely (GONE), not only leave it
        // empty.
        assertEquals(hint == null ? View.GONE : View.VISIBLE, hintView.getVisibility());
        if (hint != null) {
            assertEquals(hint, text(item, R.id.feature_summary_utterance_hint_text));
        }
        assertEquals(divider ? View.VISIBLE : View.GONE, item.findViewById(R.id.horizontal_divider).getVisibility());
    }
}
