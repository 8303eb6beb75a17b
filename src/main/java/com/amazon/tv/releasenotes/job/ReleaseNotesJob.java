package com.amazon.tv.releasenotes.job;

/**
 * Each constant carries the job ID its service is scheduled with, so the IDs must stay distinct.
 */
public enum ReleaseNotesJob {
    RETRY_SYNC_SERVICE(101),
    DELAYED_RELEASE_NOTES_NOTIFIER_SERVICE(102);

    /**
     * Unique ID for each Job service
     */
    public final int mJobId;

    ReleaseNotesJob(int jobId) {
        this.mJobId = jobId;
    }
}
