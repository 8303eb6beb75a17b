package com.amazon.tv.releasenotes.ui;

import android.app.Fragment;

import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.releasenotes.IPageNavigator;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;

import java.util.Collections;

/**
 * Base class for all pages which contains features shared across all pages.
 */

public abstract class Page extends Fragment {
    /**
     * Reference to page navigator to allow communication between pages.
     */
    public IPageNavigator mPageNavigator;
    /**
     * Id of this page.
     */
    protected PageId mPageId;

    /**
     * Getter for {@link #mPageId}.
     *
     * @return ID of this page.
     */
    public final PageId getPageId() {
        return mPageId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPageId must be set by the subclass constructor before the page resumes, otherwise
        // toString() throws NullPointerException. This appear event is paired with the disappear
        // event in onPause.
        getCevicheMetricsHelper().handleCevicheScreenAppear(mPageId.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the screen that onResume opened, with no extra attributes.
        getCevicheMetricsHelper().handleCevicheScreenDisappear(Collections.EMPTY_MAP);
    }

    /**
     * Hook for pages to react to a new intent.
     */
    public void onNewIntentReceived() {
    }

    /**
     * Helper method for pages to access Ceviche metrics helper.
     *
     * @return {@link CevicheMetricsHelper} for metrics
     */
    public static CevicheMetricsHelper getCevicheMetricsHelper() {
        // Every page reads the helper from the application instance rather than holding its own.
        return ReleaseNotesApplication.getInstance().mCevicheMetricsHelper;
    }

}
