package com.amazon.avod.sdk;

/** Values passed to the Amazon Video app. */
public final class Constants {

    /** The kind of video URL to prepare. */
    public enum UrlType {
        TRAILER
    }

    /** The kind of video material to play. */
    public enum VideoMaterialType {
        Trailer
    }

    /** The kind of answer a call to the Amazon Video app got; an error comes with its code. */
    public enum CallResponseType {
        SUCCESS,
        ERROR
    }

    private Constants() {
    }
}
