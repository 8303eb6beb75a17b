package com.amazon.tv.releasenotes.ui.pov;

interface IPovPresenter {

    /**
     * Starts POV playback. Implementations may finish the page instead of playing.
     */
    void triggerPlayback();

    /**
     * Exit from POV Page.
     * Perform any cleanups
     **/
    void handlePovExitOperations();
}
