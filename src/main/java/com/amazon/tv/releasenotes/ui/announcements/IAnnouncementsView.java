package com.amazon.tv.releasenotes.ui.announcements;

import java.util.List;

/**
 * Contract between the announcement view and the presenter.
 */
interface IAnnouncementsView {

    // used to perform any operations required to display the list of announcements to the user.
    void addAnnouncementsToUI(List<AnnouncementItem> announcementItemsList);
}
