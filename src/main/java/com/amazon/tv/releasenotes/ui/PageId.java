package com.amazon.tv.releasenotes.ui;

/**
 * Ids of the different pages that can be shown.
 */
public enum PageId {
    /**
     * ID of release notes page.
     */
    RELEASE_NOTES_PAGE,
    /**
     * ID of announcements page.
     */
    ANNOUNCEMENTS_PAGE,
    /**
     * ID of POV page.
     */
    POV_PAGE;

}
