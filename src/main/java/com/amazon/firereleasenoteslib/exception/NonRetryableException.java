package com.amazon.firereleasenoteslib.exception;

import com.amazon.firereleasenoteslib.network.HttpError;

/**
 * This exception represents that the error was due to a condition that can not be retried.
 */
public class NonRetryableException extends Exception {

    /**
     * The constructor stores this without a check, so it may be null.
     */
    public final HttpError httpError;

    public NonRetryableException(String message, HttpError httpError) {
        super(message);
        this.httpError = httpError;
    }
}
