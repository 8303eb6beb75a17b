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

    private Constants() {
    }
}
