package com.amazon.firereleasenoteslib.model;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

@AllArgsConstructor
@Builder(setterPrefix = "set")
public final class FeatureSummary {
    /**
     * The name and description of the relevant feature
     */
    @NonNull
    public String title;
    @NonNull
    public String description;
    public String utteranceHint;

    /**
     * Client-side configuration key-value pairs for this feature
     */
    @NonNull
    private Map<String, String> clientConfiguration;
}
