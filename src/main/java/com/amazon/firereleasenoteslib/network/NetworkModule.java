package com.amazon.firereleasenoteslib.network;

/**
 * Module for the http executor and retry policy; see its provider factories.
 */
public final class NetworkModule {
}
