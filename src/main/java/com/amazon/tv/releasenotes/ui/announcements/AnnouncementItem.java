/*
 * Holds the drawable resource id, title and description of one announcement. The presenter fills
 * them in and the adapter binds them to one row. The nested builder only carries the same three
 * values until the constructor copies them in.
 */
package com.amazon.tv.releasenotes.ui.announcements;

/**
 * Content of a single announcement.
 */
final class AnnouncementItem {
    final String mDescription;
    final String mTitle;
    final int mImage;

    AnnouncementItem(String description, String title, int image) {
        mDescription = description;
        mTitle = title;
        mImage = image;
    }

    /**
     * The builder that makes the announcement item.
     */
    public static final class AnnouncementItemBuilder {
        String description;
        String title;
        int image;

        AnnouncementItemBuilder() {
        }

        public final String toString() {
            return "AnnouncementItem.AnnouncementItemBuilder(description=" + this.description + ", title=" + this.title + ", image=" + this.image + ")";
        }
    }
}
