package com.amazon.avod.sdk.playback;

/** Receives the result of an identity token refresh. */
public interface RefreshIdentityTokenResponse {
    /**
     * Called with the result of refreshing the identity token.
     *
     * @param canPlay True for success.
     */
    void onIdentityTokenRefreshResult(boolean canPlay);
}
