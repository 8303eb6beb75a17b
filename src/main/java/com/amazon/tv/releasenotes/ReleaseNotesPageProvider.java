package com.amazon.tv.releasenotes;

import com.amazon.tv.releasenotes.ui.Page;
import com.amazon.tv.releasenotes.ui.announcements.AnnouncementsPage;
import com.amazon.tv.releasenotes.ui.pov.PovPage;
import com.amazon.tv.releasenotes.ui.releasenotes.ReleaseNotesPage;

import java.util.HashMap;

import lombok.NonNull;

/**
 * Class for providing all pages of the Release Notes activity.
 */
final class ReleaseNotesPageProvider {
    /**
     * Keyed by PageId ordinal. A later page with the same id replaces the earlier one.
     */
    private final HashMap<Integer, Page> mPageMap;

    /**
     * Construct all the pages and store under the HashMap
     */
    ReleaseNotesPageProvider() {
        mPageMap = new HashMap<>();

        // Pages are built once, and the same instances are reused each time a page is shown.
        addPage(new ReleaseNotesPage());
        addPage(new AnnouncementsPage());
        addPage(new PovPage());
    }

    /**
     * Gets the page based on the target id.
     *
     * @param pageId Target page id
     * @return Target page
     */
    @NonNull
    final Page getPage(int pageId) throws IllegalArgumentException {
        // An unknown id throws instead of returning null, so callers never receive a null page.
        if (mPageMap.get(pageId) == null) {
            throw new IllegalArgumentException("Invalid Page id. pageId = " + pageId);
        }
        return mPageMap.get(pageId);
    }

    /**
     * Adds a page to the HashMap.
     *
     * @param page The given page instance
     */
    private void addPage(@NonNull Page page) {
        mPageMap.put(page.getPageId().ordinal(), page);
    }
}
