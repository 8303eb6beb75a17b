package com.amazon.avod.sdk;

/** Told when the playback service of the Amazon Video app is connected or lost. */
public interface ConnectionListener {
    /** The service is bound and its interface can be called. */
    void onServiceConnected();

    /** The service went away; the binding stays until cleanup. */
    void onServiceDisconnected();
}
