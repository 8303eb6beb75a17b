package com.amazon.firereleasenoteslib.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

@Builder(setterPrefix = "set")
@AllArgsConstructor
public final class POVInfo {
    /**
     * ASIN used for point of view cards
     */
    @NonNull
    public String asin;
}
