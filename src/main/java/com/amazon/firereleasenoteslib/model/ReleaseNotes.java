package com.amazon.firereleasenoteslib.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

@AllArgsConstructor
@Builder(setterPrefix = "set")
public class ReleaseNotes {
    /**
     * the package identifier of this release note
     */
    @NonNull
    private String packageName;
    /**
     * the order in which this release note is sorted in our view
     */
    public long order;
    /**
     * A list of feature summaries
     */
    @NonNull
    public List<FeatureSummary> featureSummaries;
    /**
     * Point of view card info for this release note.
     */

    public POVInfo povInfo;


    /**
     * The null check is needed because the public field can be set to null after construction. A
     * POV card alone, with no feature summaries, still counts as not empty.
     */
    public final boolean isEmpty() {
        return (featureSummaries == null || featureSummaries.isEmpty()) && povInfo == null;
    }
}
