/*
 * Hosts the POV page, a fragment that inflates a loading layout and builds a PovPresenterImpl from
 * the shared singletons once the activity exists. On each resume it either asks the presenter to
 * exit or starts playback. The presenter calls back through IPovView.showLoadingScreen to reveal
 * and animate the loading dots, and onStop hides them again. onActivityCreated must run before
 * onResume, because it sets the presenter, the providers and the loading view that onResume and
 * showLoadingScreen use.
 */
package com.amazon.tv.releasenotes.ui.pov;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.releasenotes.storage.SettingsProvider;
import com.amazon.tv.releasenotes.ui.Page;
import com.amazon.tv.releasenotes.ui.PageId;

@SuppressLint("ValidFragment")
public final class PovPage extends Page implements IPovView {

    private static final String TAG = Utils.getSafeTag(PovPage.class.getSimpleName());

    // Views
    private View mLoadingView;

    // Others
    private IPovPresenter mPovPresenterImpl;
    /**
     * Set by showLoadingScreen and cleared by onStop, so onStop touches the view only after the
     * presenter has actually revealed it.
     */
    private boolean mIsLoadingScreenVisible;
    private ReleaseNotesApplication mReleaseNotesApplication;
    private MetricsReporter mMetricsReporter;
    private DataProvider mDataProvider;
    private SettingsProvider mSettingsProvider;
    /**
     * Action of the launching intent, read once in onActivityCreated; it decides which flow
     * counter onResume logs.
     */
    private String mIntentAction;

    public PovPage() {
        mPageId = PageId.POV_PAGE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loading_page, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIntentAction = getActivity().getIntent().getAction();

        mLoadingView = getActivity().findViewById(R.id.loading_dots_view);

        mSettingsProvider = SettingsProvider.getInstance();
        mDataProvider = DataProvider.getInstance();
        mReleaseNotesApplication = ReleaseNotesApplication.getInstance();
        mMetricsReporter = MetricsReporter.getInstance(mReleaseNotesApplication.getApplicationContext());

        // The presenter gets this page as its view and the navigator held by Page, so it can show
        // the loading screen and finish the page on its own.
        mPovPresenterImpl = new PovPresenterImpl(this,
                mPageNavigator,
                mMetricsReporter,
                mSettingsProvider,
                mReleaseNotesApplication.getAivPovPlaybackHandler());

        mMetricsReporter.logCounterMetric(TAG, "PovPageCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // Check if valid POV data exists to display
        if (!Utils.isValidPovDataAvailable(mSettingsProvider, mDataProvider)) {
            Log.i(TAG, "POV Playback shown for current Version. Exiting..");
            // Exit goes through the presenter so its pending loading-screen callback is removed
            // and the playback handler is cleaned up before the page finishes.
            mPovPresenterImpl.handlePovExitOperations();
        } else {
            // Only an intent with exactly this action counts as the OOBE flow; any other action,
            // including a null one, is logged as the APS flow.
            boolean isPovInvokedInOobeFlow = "com.amazon.tv.releasenotes.ACTION_SHOW_ANNOUNCEMENTS"
                    .equals(mIntentAction);

            mMetricsReporter.logCounterMetric(
                    TAG,
                    isPovInvokedInOobeFlow ? "PovPlaybackTriggeredOOBEFlow" : "PovPlaybackTriggeredAPSFlow");

            Log.i(TAG, "isPovInvokedInOobeFlow : " + isPovInvokedInOobeFlow);

            // Runs on every resume that passes the check, so returning to the page starts a new
            // registration check and a new delayed loading screen.
            mPovPresenterImpl.triggerPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Stop the loading screen
        if (mIsLoadingScreenVisible) {
            Log.i(TAG, "Hiding Loading Screen");
            mIsLoadingScreenVisible = false;
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The layout's background must be an AnimationDrawable, or the cast throws ClassCastException.
     * The view is made visible again, as onStop may have hidden it.
     */
    @Override
    public void showLoadingScreen() {
        Log.i(TAG, "Showing Loading Screen");

        mIsLoadingScreenVisible = true;
        mLoadingView.setVisibility(View.VISIBLE);

        // Play the animation by getting the plain background drawable.
        ((AnimationDrawable)mLoadingView.getBackground()).start();
    }
}
