package com.amazon.tv.util;

import android.view.Choreographer;

/**
 * The time of the frame being drawn, as the UI thread's Choreographer holds it.
 */
public final class FrameTime {

    private FrameTime() {
    }

    /**
     * The current frame's vsync time in nanoseconds. Call it on the UI thread while a frame runs.
     */
    public static long getNanos() {
        return Choreographer.getInstance().getFrameTimeNanos();
    }
}
