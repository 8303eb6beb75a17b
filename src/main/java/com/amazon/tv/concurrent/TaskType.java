/*
 * Integer codes for the two task kinds AsyncTaskManager.getExecutor switches on.
 */
package com.amazon.tv.concurrent;

public final class TaskType {

    public static final int SHORT_LIVED = 1;
    public static final int LONG_LIVED = 2;
    private static final int[] VALUES = {SHORT_LIVED, LONG_LIVED};

    public static int[] values() {

        // A copy, so callers cannot alter the shared array.
        return VALUES.clone();
    }

    protected TaskType() {

    }
}
