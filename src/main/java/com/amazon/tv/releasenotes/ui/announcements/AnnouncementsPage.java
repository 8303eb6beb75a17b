/*
 * Shows the announcements as a single scrolling column above an okay button, acting as the view
 * half of a view-presenter pair. Once the activity exists, it builds the presenter and asks it to
 * load items, and the presenter calls back into addAnnouncementsToUI. Clicking the button logs
 * metrics and hands control to the presenter's exitAnnouncements, which either finishes the
 * activity or moves on to the POV page.
 */
package com.amazon.tv.releasenotes.ui.announcements;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.tv.releasenotes.R;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.ui.Page;
import com.amazon.tv.releasenotes.ui.PageId;

import java.util.List;

/**
 * Page which shows announcements available for the updated OS.
 */
@SuppressLint("ValidFragment")
public final class AnnouncementsPage extends Page implements IAnnouncementsView {
    private static final String TAG = Utils.getSafeTag(AnnouncementsPage.class.getSimpleName());
    private IAnnouncementsPresenter mAnnouncementsPresenterImpl;
    private RecyclerView mRecyclerView;
    private Button mOkayButton;
    /**
     * Action of the intent that launched the hosting activity.
     */
    private String mIntentAction;
    private MetricsReporter mMetricsReporter;
    /**
     * Runs on each click. It records the acknowledgement in both metrics sinks before exiting,
     * because the exit may finish the activity.
     */
    private View.OnClickListener mOkayButtonListener = new View.OnClickListener() {
        @Override
        public final void onClick(View button) {
            getCevicheMetricsHelper().emitActionClickEvent("announcements_acknowledgement");
            Log.i(TAG, "User clicked continue.");
            mMetricsReporter.logCounterMetric(TAG, "AnnouncementsAck");
            mAnnouncementsPresenterImpl.exitAnnouncements();
        }
    };

    public AnnouncementsPage() {
        mPageId = PageId.ANNOUNCEMENTS_PAGE;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_announcements, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The intent action is read here and handed to the presenter, which uses it to pick the
        // exit and POV preparation paths.
        mIntentAction = getActivity().getIntent().getAction();
        mMetricsReporter = MetricsReporter.getInstance(ReleaseNotesApplication.getInstance().getApplicationContext());
        // The presenter keeps the navigator value held at this moment, so mPageNavigator must be
        // assigned before this callback runs.
        mAnnouncementsPresenterImpl = new AnnouncementsPresenterImpl(this, mPageNavigator, mMetricsReporter);
        mMetricsReporter.logCounterMetric(TAG, "AnnouncementsPageCreate");
        // The views are found through the activity, so this relies on the fragment's inflated
        // layout already being in the activity's view tree.
        mRecyclerView = getActivity().findViewById(R.id.announcements_recycler_view);
        mRecyclerView.setFocusable(false);
        mOkayButton = getActivity().findViewById(R.id.announcements_exit_button);
        mOkayButton.setOnClickListener(this.mOkayButtonListener);
        // Called last, because the presenter calls addAnnouncementsToUI on this page
        // synchronously, and that needs mRecyclerView and mOkayButton set.
        mAnnouncementsPresenterImpl.buildAnnouncementItems(mIntentAction);
    }

    @Override
    public final void addAnnouncementsToUI(List<AnnouncementItem> announcementItemsList) {
        // A grid with a span count of 1 lays the items out as one vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new AnnouncementItemSpaceDecoration());
        AnnouncementItemAdapter announcementItemAdapter = new AnnouncementItemAdapter(announcementItemsList);
        mRecyclerView.setAdapter(announcementItemAdapter);
        mRecyclerView.setHasFixedSize(true);
        // concatenate title and description of all announcements as the button's content description.
        StringBuilder contentDescription = new StringBuilder();
        // For two items with titles A and B and descriptions x and y, the text becomes
        // "A.\nx.\nB.\ny.\n" followed by the button label. With an empty list, only the button
        // label remains.
        for (AnnouncementItem announcementItem : announcementItemsList) {
            contentDescription.append(announcementItem.mTitle).append(".\n");
            contentDescription.append(announcementItem.mDescription).append(".\n");
        }
        // also append the button text
        contentDescription.append(mOkayButton.getText());
        mOkayButton.setContentDescription(contentDescription);
        // The recycler view was made non-focusable, so focus starts on the button, whose content
        // description now carries all the announcement text.
        mOkayButton.requestFocus();
    }
}
