/*
 * Receives the outcome of one http request: payload bytes or an HttpError.
 */
package com.amazon.firereleasenoteslib.network;

public interface HttpResponseCallback {
    void onSuccess(final byte[] payload);

    void onFailure(final HttpError error);
}
