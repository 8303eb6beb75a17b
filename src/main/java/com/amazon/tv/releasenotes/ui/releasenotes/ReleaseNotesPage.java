/*
 * Builds the release notes screen. Once the activity exists, it creates the presenter, prepares
 * the title and continue button views, hooks scroll and layout listeners onto the scroll view, and
 * asks the presenter to load notes. The presenter answers through addReleaseNotesToUI, which turns
 * each feature summary of each package into an inflated row and stacks the rows below the title,
 * with the continue button after the last row. Focus moves to the button when it scrolls into view
 * or when the content fits without scrolling. Pressing continue records what was shown, then
 * either reloads pending data or finishes the page.
 */
package com.amazon.tv.releasenotes.ui.releasenotes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.firereleasenoteslib.metrics.CounterMetricRunnable;
import com.amazon.firereleasenoteslib.model.FeatureSummary;
import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.ui.Page;
import com.amazon.tv.releasenotes.ui.PageId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public final class ReleaseNotesPage extends Page implements IReleaseNotesView {

    static final String TAG = Utils.getSafeTag(ReleaseNotesPage.class.getSimpleName());

    // Views
    private View mRootView;
    private RelativeLayout mContainerLayout;
    private Button mContinueButton;
    private TextView mTitleView;
    ScrollView mScrollView;

    private MetricsReporter mMetricsReporter;
    private ReleaseNotesPresenterImpl mReleaseNotesPresenterImpl;
    /**
     * Read once in onActivityCreated; it chooses which hint string wraps each utterance hint.
     */
    private boolean mIsRemote041E_Paired;
    /**
     * Stays false until the first addReleaseNotesToUI, so the layout listener cannot move focus to
     * the button while the container is still empty.
     */
    private boolean mIsDataLoaded;

    public ReleaseNotesPage() {
        mPageId = PageId.RELEASE_NOTES_PAGE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_notes, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mMetricsReporter = MetricsReporter.getInstance(ReleaseNotesApplication.getInstance().getApplicationContext());
        mIsRemote041E_Paired = Utils.isRemote041E_Paired();
        mReleaseNotesPresenterImpl = new ReleaseNotesPresenterImpl(this, mPageNavigator, mMetricsReporter);

        // Views
        mRootView = getActivity().findViewById(R.id.rootView);
        mContainerLayout = getActivity().findViewById(R.id.featureSummaryContainer);
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the title and button are created once and reused on every
        // repopulation; populateContainerLayout re-adds them after removeAllViews.
        mTitleView = (TextView) layoutInflater.inflate(R.layout.releasenotes_title, null);
        // The two strings are joined with no separator between them.
        final String titleContentDescription = getString(R.string.release_notes_title) + getString(R.string.title_hint);
        mTitleView.setContentDescription(titleContentDescription);
        mContinueButton = (Button) layoutInflater.inflate(R.layout.continue_button, null);
        mContinueButton.setOnClickListener(mContinueButtonClickListener);
        mScrollView = getActivity().findViewById(R.id.featureSummaryScrollView);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mFeatureSummaryScrollViewListener);
        mScrollView.addOnLayoutChangeListener(mLayoutChangeListener);

        // With VoiceView on, the scroll view does not take focus itself, and addReleaseNotesToUI
        // later scrolls to the bottom instead of the top.
        if (Utils.isVoiceViewEnabled(getActivity().getApplicationContext())) {
            mScrollView.setFocusable(false);
        }

        // Load release notes
        mReleaseNotesPresenterImpl.loadReleaseNotes();
        mMetricsReporter.logCounterMetric(TAG, "ReleaseNotesPageCreate");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener sits on the window's observer, which outlives this page.
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mFeatureSummaryScrollViewListener);
    }

    @Override
    public void addReleaseNotesToUI(final Map<Long, ReleaseNotes> sortedPackageMap) {

        // The presenter may call back after the user has left; views of a missing or finishing
        // activity are not touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            Log.w(TAG, "Activity is finishing. Skipping update");
            return;
        }

        final long startTime = System.currentTimeMillis();

        // Populate UI with feature summary entries
        // for each PackageDetails
        final List<View> featureSummaryViewList = new ArrayList<View>();
        // Rows appear in the map's iteration order, so any ordering must already be in the map the
        // presenter passes; each package can add zero or more rows.
        for (final Map.Entry<Long, ReleaseNotes> packageDetailsEntry : sortedPackageMap.entrySet()) {
            final ReleaseNotes packageDetails = packageDetailsEntry.getValue();

            // Build and add feature summary entry for each feature summary
            for (FeatureSummary featureSummary : packageDetails.featureSummaries) {
                // Do not show the divider line for the first feature summary
                final boolean isFirstFeatureSummary = featureSummaryViewList.isEmpty();
                // Only the first row overall, across all packages, skips the divider; e.g.
                // packages with 2 and 3 summaries give 5 rows, and rows 2 to 5 show a divider.
                featureSummaryViewList.add(buildFeatureSummaryItem(featureSummary, !isFirstFeatureSummary));
            }
        }

        Log.i(TAG, "Feature summary view count : " + featureSummaryViewList.size());

        // Populate each feature summary entry in the container layout
        populateContainerLayout(featureSummaryViewList);

        // Set before the relayout is requested, so the layout listener fired by it already sees
        // loaded data.
        mIsDataLoaded = true;

        mScrollView.invalidate();
        // The scroll below is posted to the view's queue, so it runs after this relayout, when the
        // new content height is known.
        mScrollView.requestLayout();

        // Scroll to first or last item
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Last item when VoiceView is enabled, otherwise first item
                if (Utils.isVoiceViewEnabled(getActivity().getApplicationContext())) {
                    Log.i(TAG, "Scrolling to last item.");
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    Log.i(TAG, "Scrolling to first item.");
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });

        // The timer covers only building and adding the views, not the posted scroll or the layout
        // pass.
        mMetricsReporter.logTimerMetric(TAG, "ActPopulateUiTime", System.currentTimeMillis() - startTime);
    }

    /**
     * Acknowledges the notes: it logs metrics, reports the loaded package keys on the shared
     * metrics executor, marks the shown data in storage, then either reloads when more summaries
     * are waiting or finishes the page.
     */
    private View.OnClickListener mContinueButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            getCevicheMetricsHelper().emitActionClickEvent("release_notes_acknowledgement");
            Log.i(TAG, "User clicked continue.");

            mMetricsReporter.logCounterMetric(TAG, "ReleaseNotesAck");

            final ReleaseNotesPresenterImpl presenter = mReleaseNotesPresenterImpl;
            Log.i(ReleaseNotesPresenterImpl.TAG, "Clearing the package details");

            // Report the shown packages in the background
            MetricsReporter.EXECUTOR_SERVICE.execute(new CounterMetricRunnable(presenter.mMetricsReporter,
                    ReleaseNotesPresenterImpl.TAG, new HashSet<>(presenter.mLoadedPackages.keySet()), "RNShown_"));
            // The keys were copied into a new HashSet before being handed off, so the background
            // report keeps the set loaded at click time even if this update or the reload changes
            // the presenter's map.
            presenter.updateDataStoreForShownData();

            // Checked after updateDataStoreForShownData; when data is still reported, the
            // presenter rebuilds this same page instead of finishing it.
            if (presenter.mDataProvider.hasFeatureSummaryData()) {
                Log.i(ReleaseNotesPresenterImpl.TAG, "Refresh the view again as we have pending data.");
                presenter.mMetricsReporter.logCounterMetric(ReleaseNotesPresenterImpl.TAG, "ActReloadOnPendingData");
                presenter.loadReleaseNotes();
            } else {
                presenter.mPageNavigator.finish();
            }
        }
    };

    @Override
    public void onNewIntentReceived() {
        Log.i(TAG, "onNewIntentReceived");

        // The page will get re-built with necessary data in this call.
        mReleaseNotesPresenterImpl.loadReleaseNotes();
    }

    /**
     * Rebuilds the container from scratch: the title, then each row placed BELOW the previous
     * view's id, then the continue button right-aligned below the last row. The chain relies on
     * the ids set in buildFeatureSummaryItem. The list must hold at least one view, because the
     * button anchors to its last entry.
     */
    private void populateContainerLayout(final List<View> featureSummaryViewList) {
        mContainerLayout.removeAllViews();

        // Add Title view
        mContainerLayout.addView(mTitleView);

        // Add each feature summary view
        int previousId = mTitleView.getId();
        for (View featureSummaryView : featureSummaryViewList) {
            final RelativeLayout.LayoutParams rnLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rnLayoutParams.addRule(RelativeLayout.BELOW, previousId);
            mContainerLayout.addView(featureSummaryView, rnLayoutParams);
            previousId = featureSummaryView.getId();
        }

        // Add continue button
        final RelativeLayout.LayoutParams btnLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 32 top margin is in raw pixels, since setMargins takes pixels.
        btnLayoutParams.setMargins(0, 32, 0, 0);
        final View lastFeatureSummaryView = featureSummaryViewList.get(featureSummaryViewList.size() - 1);
        btnLayoutParams.addRule(RelativeLayout.BELOW, lastFeatureSummaryView.getId());
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mContainerLayout.addView(mContinueButton, btnLayoutParams);
    }

    /**
     * Inflates one row, fills its title and description, shows the utterance hint only when it is
     * non-null and non-empty, and shows the divider when asked. A new generated id is set last so
     * populateContainerLayout can chain the next row below this one.
     */
    private View buildFeatureSummaryItem(final FeatureSummary featureSummary,
                                              final boolean shouldShowDivider) {
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.fragment_featuresummary_item, null);
        ((TextView) view.findViewById(R.id.feature_summary_title)).setText(featureSummary.title);
        ((TextView) view.findViewById(R.id.feature_summary_desc)).setText(featureSummary.description);

        // Populate utterance hint if available
        final String utteranceHint = featureSummary.utteranceHint;
        if (utteranceHint != null && !utteranceHint.isEmpty()) {
            final TextView utteranceHintView =
                    view.findViewById(R.id.feature_summary_utterance_hint_text);
            utteranceHintView.setVisibility(View.VISIBLE);
            // The hint is formatted into a string resource chosen by remote pairing and rendered
            // through Html.fromHtml, so markup in the resource becomes styled text.
            final String utteranceHintString = getString((mIsRemote041E_Paired) ? R.string.hint_alexa_icon : R.string.hint_mic_icon,
                    utteranceHint);
            utteranceHintView.setText(Html.fromHtml(utteranceHintString));
        }

        if (shouldShowDivider) {
            view.findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
        }

        view.setId(View.generateViewId());
        return view;
    }

    /**
     * Runs on every scroll in the window's view tree. getLocalVisibleRect overwrites the rect
     * filled by getHitRect and returns true while any part of the button is on screen, which moves
     * focus to the button; once the button scrolls away, its focus is dropped unless VoiceView is
     * on.
     */
    private ViewTreeObserver.OnScrollChangedListener mFeatureSummaryScrollViewListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            final Rect rect = new Rect();
            mRootView.getHitRect(rect);
            if (mContinueButton.getLocalVisibleRect(rect)) {
                mContinueButton.requestFocus();
            } else if (mContinueButton.isFocused()) {
                final Context context = ReleaseNotesApplication.getInstance().getApplicationContext();
                if (!Utils.isVoiceViewEnabled(context)) {
                    mContinueButton.clearFocus();
                }
            }
        }
    };

    private View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // When the scroll view cannot scroll further down, e.g. when all rows fit on screen,
            // no scroll would ever reveal the button, so focus goes to it on layout instead.
            if (!mScrollView.canScrollVertically(1) && mIsDataLoaded) {
                mContinueButton.requestFocus();
            }
        }
    };
}
