/*
 * Maps each listed marketplace id to one of three regional release notes endpoints and resolves
 * the base URL for a request. getBaseUrl first checks for a stored override in the endpoint
 * SharedPreferences file. If there is none, it looks the id up in a map built once when the enum
 * class loads. Ids missing from the map fall back to the NA endpoint.
 */
package com.amazon.firereleasenoteslib.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.firereleasenoteslib.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * A representation of a particular Amazon marketplace and the release notes endpoint serving it.
 */
public enum AmazonMarketplace {
    // Served by the NA endpoint
    US("ATVPDKIKX0DER", Endpoint.RELEASE_NOTES_NA),
    CA("A2EUQ1WTGCTBG2", Endpoint.RELEASE_NOTES_NA),
    MX("A1AM78C64UM0Y8", Endpoint.RELEASE_NOTES_NA),
    BR("A2Q3Y263D00KWC", Endpoint.RELEASE_NOTES_NA),
    // Served by the EU endpoint
    UK("A1F83G8C2ARO7P", Endpoint.RELEASE_NOTES_EU),
    DE("A1PA6795UKMFR9", Endpoint.RELEASE_NOTES_EU),
    IN("A21TJRUUN4KGV", Endpoint.RELEASE_NOTES_EU),
    FR("A13V1IB3VIYZZH", Endpoint.RELEASE_NOTES_EU),
    IT("APJ6JRA9NG5V4", Endpoint.RELEASE_NOTES_EU),
    ES("A1RKKUPIHCS9HS", Endpoint.RELEASE_NOTES_EU),
    // Served by the FE endpoint
    JP("A1VC38T7YXB528", Endpoint.RELEASE_NOTES_FE),
    AU("A39IBJ37TRP1C6", Endpoint.RELEASE_NOTES_FE);

    private static final String TAG = Utils.getSafeTag(AmazonMarketplace.class.getSimpleName());

    /**
     * Keyed by marketplace id and read-only after the static block, so lookups from any thread see
     * the same contents.
     */
    private static final Map<String, AmazonMarketplace> MARKETPLACES;

    static {
        // Populate the static MARKETPLACES map.
        final Map<String, AmazonMarketplace> marketplaces = new HashMap<>();
        // values() is usable here because the enum constants are created before this static block
        // runs.
        for (final AmazonMarketplace mp : AmazonMarketplace.values()) {
            marketplaces.put(mp.marketplaceId, mp);
        }
        MARKETPLACES = Collections.unmodifiableMap(marketplaces);
    }

    /**
     * Package-private so AccountManager can use the US id as its default marketplace.
     */
    final String marketplaceId;
    private final Endpoint endpoint;

    AmazonMarketplace(final String marketplaceId, final Endpoint endpoint) {
        this.marketplaceId = marketplaceId;
        this.endpoint = endpoint;
    }

    public static String getBaseUrl(@NonNull final Context context, @NonNull final String marketplaceId) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (marketplaceId == null) {
            throw new NullPointerException("marketplaceId");
        }
        if (context == null) {
            throw new NullPointerException("context");
        } else {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("com.amazon.firereleasenotes.endpoint", Context.MODE_PRIVATE);
            // A non-null stored value is returned as is, for every marketplace, without checking
            // it against the known endpoints.
            String endPoint = sharedPreferences.getString("endpoint", null);
            if (endPoint != null) {
                Log.i(AmazonMarketplace.TAG, "Using override endpoint:" + endPoint);
            } else {
                // For example, the US id resolves to the NA URL, while an id missing from the map
                // gets the NA URL through the else branch below.
                AmazonMarketplace amazonMarketplace = MARKETPLACES.get(marketplaceId);
                if (amazonMarketplace != null) {
                    endPoint = amazonMarketplace.endpoint.url;
                } else {
                    endPoint = Endpoint.RELEASE_NOTES_NA.url;
                }
            }
            return endPoint;
        }
    }
}
