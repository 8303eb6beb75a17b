/*
 * Holds a call's response type, message and error code as set by the constructor; toString is the
 * only place the shown code reads them.
 */
package com.amazon.avod.sdk;

/** An object representing a call to the Amazon Video app */
public final class CallResponse {

    private Constants.CallResponseType mResponseType;

    private String mResponseMessage;

    private String mErrorCode;

    public CallResponse(final Constants.CallResponseType responseType, final String responseMessage, final String errorCode) {
        mResponseType = responseType;
        mResponseMessage = responseMessage;
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return String.format("Type: %s Message: %s ErrorCode: %s", mResponseType, mResponseMessage, mErrorCode);
    }
}
