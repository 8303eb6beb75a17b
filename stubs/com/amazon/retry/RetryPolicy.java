// Stand-in for the retry library com.amazon.retry (not available here): the policy interface
// that HttpManager runs its requests through.
package com.amazon.retry;

import java.util.concurrent.Callable;

public interface RetryPolicy {
    /**
     * Calls the task until it returns, throws a throwable that may not be retried, or the attempts
     * or the time run out; then the last throwable is thrown.
     */
    <T> T call(Callable<T> task) throws Exception;
}
