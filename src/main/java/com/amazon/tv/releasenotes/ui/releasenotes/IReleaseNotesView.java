/*
 * Callback through which the presenter hands loaded release notes to the page.
 */
package com.amazon.tv.releasenotes.ui.releasenotes;

import com.amazon.firereleasenoteslib.model.ReleaseNotes;

import java.util.Map;

interface IReleaseNotesView {

    void addReleaseNotesToUI(final Map<Long, ReleaseNotes> sortedPackageMap);
}
