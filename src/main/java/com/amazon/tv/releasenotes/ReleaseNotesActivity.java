/*
 * Hosts the release-notes, announcements and POV pages as fragments in one root view, choosing the
 * first page from the launching intent's action. Pages receive this activity as their navigator
 * and call back into showPage and finish. Finishing runs exitReleaseNotes, which returns to OOBE,
 * reports success to the profile service, or disables the activity and launches home, depending on
 * device capability and action. While resumed, the activity swallows home long-press broadcasts,
 * and it passes Ceviche screen names through between OOBE and itself.
 */
package com.amazon.tv.releasenotes;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.releasenotes.boot.RealHomeReadyNotifier;
import com.amazon.tv.releasenotes.helpers.ActivityStateController;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.releasenotes.ui.Page;
import com.amazon.tv.releasenotes.ui.PageId;

/**
 * The back key is ignored, so leaving happens only through a page calling finish() or a new intent
 * handled by the current page.
 */
public final class ReleaseNotesActivity extends Activity implements IPageNavigator {

    private static final String TAG = Utils.getSafeTag(ReleaseNotesActivity.class.getSimpleName());

    /**
     * Holds the latest intent, replaced in onNewIntent. exitReleaseNotes reads its action and its
     * restoreAction extra, so a later intent decides how the activity exits.
     */
    private Intent mIntent;
    private SettingsProvider mSettingsProvider;

    private MetricsReporter mMetricsReporter;

    private ActivityStateController mActivityStateController;

    private FragmentManager mFragmentManager;
    private ReleaseNotesPageProvider mReleaseNotesPageProvider;
    /**
     * Ordinal of the page last shown, used by onNewIntent to find the page that should receive the
     * new intent.
     */
    private int mCurrentPageId;

    private CevicheMetricsHelper mCevicheMetricsHelper;

    // Listen for home button long press broadcasts and abort them
    private final BroadcastReceiver mHomeLongPressedActionReceiver = new BroadcastReceiver() {
        // Registered with priority 999 in onResume and unregistered in onPause, or in finish()
        // when the activity finishes. Aborting works only on an ordered broadcast and stops it
        // reaching lower-priority receivers.
        @Override
        public final void onReceive(Context context, Intent intent) {
            abortBroadcast();
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_release_notes);

        mSettingsProvider = SettingsProvider.getInstance();
        mMetricsReporter = MetricsReporter.getInstance(
                ReleaseNotesApplication.getInstance().getApplicationContext());

        mActivityStateController = new ActivityStateController(getApplicationContext(),
                MetricsReporter.getInstance(ReleaseNotesApplication.getInstance()
                        .getApplicationContext()),
                ReleaseNotesApplication.getInstance().mAmazonProfileManager);

        mFragmentManager = getFragmentManager();

        mCevicheMetricsHelper = ReleaseNotesApplication.getInstance().mCevicheMetricsHelper;

        final Intent intent = getIntent();
        final String previousScreenName =
                intent.getStringExtra("ceviche_previous_screen_name");
        final String previousUiId =
                intent.getStringExtra("ceviche_previous_screen_id");

        // Both extras must be non-empty. The incoming screen is stored as both previous and
        // current screen, so the restore intent built on exit echoes it back unless a page changes
        // the current screen.
        if (!TextUtils.isEmpty(previousScreenName) && !TextUtils.isEmpty(previousUiId)) {
            mCevicheMetricsHelper.mPreviousCevicheScreen = previousScreenName;
            mCevicheMetricsHelper.mCurrentCevicheScreen = previousScreenName;
            mCevicheMetricsHelper.mCevicheMetrics.setUiId(previousScreenName, previousUiId);
        }

        mIntent = getIntent();
        // super.finish() skips this class's finish(), so no receiver unregistering and no exit
        // routing happen for a null intent.
        if (mIntent == null) {
            Log.wtf(TAG, "Release notes activity started by null intent. Finishing..");
            super.finish();
            return;
        }

        mReleaseNotesPageProvider = new ReleaseNotesPageProvider();

        Log.i(TAG, "Action : " + mIntent.getAction());
        // The OOBE path keeps the screen on, and exitReleaseNotes clears that flag again. If no
        // announcements are due, finish() runs at once. The receiver is not registered yet, so its
        // unregister fails and is logged, and exitReleaseNotes still restores OOBE.
        if ("com.amazon.tv.releasenotes.ACTION_SHOW_ANNOUNCEMENTS".equals(mIntent.getAction())) {
            Log.i(TAG, "Invoked by OOBE");
            if (Utils.shouldDisplayAnnouncements(mSettingsProvider)) {
                Log.i(TAG, "Show announcements");
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                showPage(PageId.ANNOUNCEMENTS_PAGE);
            } else {
                Log.i(TAG, "Finish and restore back to OOBE");
                finish();
            }
        } else if ("com.amazon.tv.releasenotes.ACTION_START_RELEASE_NOTES_ACTIVITY".equals(mIntent.getAction())){
            Log.i(TAG, "Invoked by Release Notes Service");
            showPage(PageId.RELEASE_NOTES_PAGE);
        } else {
            Log.i(TAG, "Invoked by Amazon Profile service");
            if (Utils.shouldDisplayAnnouncements(mSettingsProvider)) {
                Log.i(TAG, "Show announcements");
                showPage(PageId.ANNOUNCEMENTS_PAGE);
            } else {
                Log.i(TAG, "Show release notes");
                showPage(PageId.RELEASE_NOTES_PAGE);
            }
        }

        mMetricsReporter.logCounterMetric(TAG, "ReleaseNotesActCreate");
    }

    @Override
    protected final void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // Register home button long press event receiver and prevent it from happening
        IntentFilter homeLongPressActionfilter = new IntentFilter();
        homeLongPressActionfilter.addAction("com.amazon.tv.action.HOME_LONGPRESSED");
        // Priority 999 places this receiver ahead of lower-priority receivers of the ordered
        // broadcast, so its abort takes effect before they run.
        homeLongPressActionfilter.setPriority(999);
        registerReceiver(mHomeLongPressedActionReceiver, homeLongPressActionfilter);

        // The notifier runs only on API 25 and above, on its own thread, using this activity's
        // content resolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Prepare the boot animation for SecondBootAnimation on a separate thread.
            final ContentResolver resolver = getContentResolver();
            Thread setPropertyThread = new Thread(new RealHomeReadyNotifier(resolver));
            setPropertyThread.start();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Registered again in onResume. A finishing activity has unregistered it in finish().
        if (!isFinishing()) {
            // Unregistering twice would throw, which this isFinishing check avoids once finish()
            // has already unregistered.
            unregisterReceiver(mHomeLongPressedActionReceiver);
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");

        if (intent == null) {
            Log.e(TAG, "Release notes activity started by null intent. Finishing..");
            super.finish();
            return;
        }

        mIntent = intent;
        // getPage throws IllegalArgumentException for an unknown id. The new intent is already
        // stored in mIntent before the page reacts.
        mReleaseNotesPageProvider.getPage(mCurrentPageId).onNewIntentReceived();
    }

    @Override
    public final void onBackPressed() {
        // Back key is intentionally ignored.
    }

    @Override
    public final void finish() {
        // Makes finish() run its exit logic once. A second call while finishing returns before
        // unregistering or sending another restore or home intent.
        if (isFinishing()) {
            Log.w(TAG, "Activity is finishing. Ignore..");
            return;
        }

        // Unregistering the HOME button receiver
        try {
            unregisterReceiver(mHomeLongPressedActionReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while un-registering receiver.", e);
        } finally {
            // The finally block runs exit routing and the real finish even when unregistering
            // throws, for example when finish() is called from onCreate.
            exitReleaseNotes();
            super.finish();
        }
    }

    @Override
    public final void showPage(PageId pageId) {
        if (isFinishing()) {
            Log.w(TAG, "Activity is finishing. Ignore..");
            return;
        }

        // Pages are keyed by their PageId ordinal in the provider, so the ordinal is the lookup
        // key. mCurrentPageId is taken from the page's own id.
        Page currentPage = mReleaseNotesPageProvider.getPage(pageId.ordinal());
        mCurrentPageId = currentPage.getPageId().ordinal();

        // Gives the page a way to call showPage and finish on this activity.
        currentPage.mPageNavigator = this;

        // Navigate to the new page
        final FragmentTransaction fragmentTransaction =  mFragmentManager.beginTransaction();
        // Each navigation replaces the fragment in rootView and records a back-stack entry,
        // although back presses are ignored here.
        fragmentTransaction.replace(R.id.rootView, currentPage);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Handles leaving release notes. If the profiles feature is supported,
     * release notes either restore OOBE or send their status to APS.
     * Otherwise the release notes activity is disabled and home is launched.
     */
    private void exitReleaseNotes() {
        Log.i(TAG, "Finish release notes");
        // If the profiles feature is supported do the following:
        // * Clear OrientationVideoOnTop flag for APS
        // * Return back to OOBE or
        // * Pass RN status to APS
        if (DeviceCapability.isProfilesFeatureSupported()) {
            AmazonProfileManager amazonProfileManager = ReleaseNotesApplication.getInstance().mAmazonProfileManager;
            if (amazonProfileManager != null) {
                Log.i(TAG, "Clearing OrientationVideoOnTop Flag in APS");
                amazonProfileManager.setOrientationVideoOnTop(false);

                // The profile-flag clearing above applies to every supported-profile exit. Only
                // the OOBE action restores OOBE, and every other action just reports status.
                if ("com.amazon.tv.releasenotes.ACTION_SHOW_ANNOUNCEMENTS".equals(mIntent.getAction())) {
                    Log.i(TAG, "Restore back to OOBE");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The launching intent can override the restore action. Without the extra, the
                    // default OOBE restore action is used.
                    String action = mIntent.getStringExtra("restoreAction");
                    if (action == null) {
                        action = "com.amazon.tv.oobe.action.RESTORE_OOBE";
                    }
                    final Intent restoreIntent = Utils.createOobeRestoreIntent(action);
                    // Returns the current Ceviche screen and its UI id so OOBE metrics can
                    // continue from this screen.
                    restoreIntent.putExtra("ceviche_previous_screen_name",
                            mCevicheMetricsHelper.mCurrentCevicheScreen);
                    restoreIntent.putExtra("ceviche_previous_screen_id",
                            mCevicheMetricsHelper.mCevicheMetrics.getUiId(
                                    mCevicheMetricsHelper.mCurrentCevicheScreen));
                    startActivity(restoreIntent);
                    // Ends the whole task. finish() then still calls super.finish(), which has no
                    // further effect on an already finishing activity.
                    finishAndRemoveTask();
                } else {
                    // Notify APS of status of Release Notes
                    Log.i(TAG, "Notifying RN status to APS");
                    // Every non-OOBE exit on a profiles device reports SUCCESS to the profile
                    // service.
                    amazonProfileManager.setStatus(AmazonProfileManager.SUCCESS);
                }
            } else {
                // Should never happen, but if it does, launch home
                Log.wtf(TAG, "Amazon Profile Manager is null. This should not happen");
                launchHomeActivity();
            }
        } else {
            // Profiles feature not supported: disable RN and launch home.
            mActivityStateController.disableActivity(false);
            Log.i(TAG, "Requested framework to disable release notes and launching home.");
            launchHomeActivity();
        }
    }

    /**
     * Launches the Home activity.
     */
    private void launchHomeActivity() {
        // ACTION_MAIN with CATEGORY_HOME resolves to the device's home launcher.
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
    }
}
