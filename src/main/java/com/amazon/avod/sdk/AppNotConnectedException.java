package com.amazon.avod.sdk;

/** Thrown when a call is made while the playback service is not connected. */
public final class AppNotConnectedException extends Throwable {
    
}
