package com.amazon.tv.releasenotes.ui.pov;

/**
 * Presenter must interact with POV Page only using this interface.
 */
interface IPovView {

    /**
     * Show Loading Screen Animation
     */
    void showLoadingScreen();
}
