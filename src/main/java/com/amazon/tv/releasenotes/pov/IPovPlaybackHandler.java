package com.amazon.tv.releasenotes.pov;

import com.amazon.avod.sdk.playback.RefreshIdentityTokenResponse;

/**
 * This interface can be implemented to play a POV video.
 */
public interface IPovPlaybackHandler {

    /**
     * Handles POV playback calls like prepare & start playback.
     * This will have logic to check for connectivity with supported sdks for POV playback, attempt connection if need be
     * & start playback.
     *
     * @param povPlaybackCallback Callback when playback start is success/fail.
     */
    void handlePOVPlayback(final IPovPlaybackCallback povPlaybackCallback);
    /**
     * Can be implemented to prepare the POV video
     */
    void preparePovVideo();

    /**
     * Can be implemented to release resources that are being used for POV playback.
     */
    void cleanUp();

    /**
     * Can be implemented to initiate the refresh of identity token.
     */
    void initiateAIVIdentityTokenRefresh(final RefreshIdentityTokenResponse refreshIdentityTokenResponse);
}
