// Stand-in for the sign-in client's error answer.
package com.amazon.identity.auth.device.api;

public class MAPCallbackErrorException extends Exception {
    public MAPCallbackErrorException(String message) {
        super(message);
    }
}
