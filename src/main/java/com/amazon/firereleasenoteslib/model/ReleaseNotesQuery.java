/*
 * Holds the parameters of one release notes query; the Lombok constructor and builder reject a
 * null packageName or locale.
 */
package com.amazon.firereleasenoteslib.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

@AllArgsConstructor
@Builder
public final class ReleaseNotesQuery {
    @NonNull
    public String packageName;
    @NonNull
    public String locale;
    public long lastShownVersion;
    public long currentVersion;
    public String countryOfPurchase;
    public String releasenotesDpId;
}
