package com.amazon.firereleasenoteslib;

import com.amazon.firereleasenoteslib.network.HttpError;

/**
 * The error code enum describing the error in calling getReleaseNotes.
 */
public enum ReleaseNotesErrorCode {
    /**
     * Service is temporarily unable to handle the request.
     */
    SERVER_ERROR(true),

    /**
     * The client request is invalid.
     */
    CLIENT_ERROR(false),

    /**
     * Network request fails.
     */
    NETWORK_ERROR(true),

    /**
     * The client fails to parse the server response.
     */
    INVALID_RESPONSE(false),

    /**
     * Unknown errors.
     */
    UNKNOWN_ERROR(true);

    /**
     * True if the error is retryable.
     */
    public boolean retryable;

    ReleaseNotesErrorCode(final boolean retryable) {
        this.retryable = retryable;
    }

    /**
     * Rate limiting (TOO_MANY_REQUESTS) counts as a retryable SERVER_ERROR. Any unlisted HttpError
     * becomes UNKNOWN_ERROR, which is also retryable. A null httpError throws NullPointerException
     * at the switch.
     */
    public static ReleaseNotesErrorCode getFromHttpError(final HttpError httpError) {
        switch (httpError) {
        case SERVER_ERROR:
        case TOO_MANY_REQUESTS:
            return SERVER_ERROR;
        case CLIENT_ERROR:
            return CLIENT_ERROR;
        case SOCKET_TIMEOUT_ERROR:
        case IO_ERROR:
            return NETWORK_ERROR;
        default:
            return UNKNOWN_ERROR;
        }
    }
}
