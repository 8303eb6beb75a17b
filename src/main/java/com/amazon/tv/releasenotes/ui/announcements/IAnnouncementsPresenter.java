package com.amazon.tv.releasenotes.ui.announcements;

/**
 * Contract between the announcement view and the presenter.
 */
interface IAnnouncementsPresenter {

    /**
     * Implementations call back addAnnouncementsToUI on the view.
     */
    void buildAnnouncementItems(String launchIntent);

    /**
     * Call after buildAnnouncementItems, which sets the state read here.
     */
    void exitAnnouncements();
}
