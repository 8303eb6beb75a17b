package com.amazon.avod.sdk.internal;

/** A helper class to assist in managing explicit resources.
 * 
 * It records where a resource that needs explicit cleanup was allocated. A non-null allocation source means the
 * cleanup has not happened yet.
 * 
 * <b>NOTE: This class does not do cleanup, this means it does not prevent resources from leaking.</b>
 */
public final class CleanupGuard {
    /**
     * This is volatile so a set in prepareVideo on one thread is seen by a teardown check on
     * another.
     */
    public volatile Throwable mResourceAllocationSource;

}
