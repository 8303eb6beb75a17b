package com.amazon.firereleasenoteslib.network;

/**
 * These are the failure categories passed to HttpResponseCallback.onFailure.
 */
public enum HttpError {
    /**
     * indicates an error occurred due to request timeout.
     */
    SOCKET_TIMEOUT_ERROR,

    /**
     * indicates an error due to network IO.
     */
    IO_ERROR,

    /**
     * indicates an unsuccessful http response caused by the server.
     */
    SERVER_ERROR,

    /**
     * indicates an unsuccessful http response caused by the client request.
     */
    CLIENT_ERROR,

    /**
     * indicates an unsuccessful http response because too many requests were made.
     */
    TOO_MANY_REQUESTS,

    /**
     * indicates an error that fits none of the other categories.
     */
    UNKNOWN_ERROR
}
