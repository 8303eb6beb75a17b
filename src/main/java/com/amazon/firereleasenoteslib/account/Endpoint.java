package com.amazon.firereleasenoteslib.account;

/**
 * Amazon Service Endpoints resolved by a particular {@link AmazonMarketplace}.
 *
 * See {@link AmazonMarketplace#getBaseUrl(android.content.Context, String)} to discover the service
 * endpoint corresponding to a particular Amazon marketplace.
 */
enum Endpoint {
    /**
     * Base URLs with no path and no trailing slash. Each AmazonMarketplace constant refers to one
     * of these.
     */
    RELEASE_NOTES_NA("https://firereleasenotes-na.amazon.com"),
    RELEASE_NOTES_EU("https://firereleasenotes-eu.amazon.com"),
    RELEASE_NOTES_FE("https://firereleasenotes-fe.amazon.com");

    String url;

    Endpoint(final String url) {
        this.url = url;
    }
}
