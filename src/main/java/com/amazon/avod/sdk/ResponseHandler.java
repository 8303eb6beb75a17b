package com.amazon.avod.sdk;

/** A marker interface for handlers of calls to the Amazon Video app. */
public interface ResponseHandler {

}
