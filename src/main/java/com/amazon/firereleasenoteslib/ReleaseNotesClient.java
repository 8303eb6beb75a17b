package com.amazon.firereleasenoteslib;

import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.firereleasenoteslib.model.ReleaseNotesQuery;

import lombok.NonNull;

/**
 * Interface for release notes library client.
 */
public interface ReleaseNotesClient {

    /**
     * Get release notes for a given query.
     * @param releaseNotesQuery the release notes query object.
     * @param getReleaseNotesCallback the callback object on get releaseNotes from service.
     */
    void getReleaseNotes(
            @NonNull final ReleaseNotesQuery releaseNotesQuery,
            @NonNull final GetReleaseNotesCallback getReleaseNotesCallback);

    /**
     * Interface of get release notes callback.
     */
    interface GetReleaseNotesCallback {
        /**
         * The callback method for get release notes success.
         *
         * @param releaseNotes the release notes object.
         */
        void onGetSucceeded(@NonNull final ReleaseNotes releaseNotes);

        /**
         * The callback method for get release notes failure.
         *
         * @param cause for failure
         */
        void onFailure(ReleaseNotesErrorCode cause);
    }

}
