package com.amazon.tv.releasenotes;

import com.amazon.tv.releasenotes.ui.PageId;

/**
 * Interface used for page navigation.
 */
public interface IPageNavigator {
    /**
     * Navigate to the specified page.
     * @param pageId Id of the page to be navigated to
     */
    void showPage(PageId pageId);

    /**
     * Finish the activity.
     */
    void finish();
}
