/*
 * Hands out an ExecutorService for a task type and can funnel tasks through one shared queue so
 * they run one at a time. getExecutor returns the matching pool field when it is set, falls back
 * to AsyncTask's shared thread pool while sUseDefaultExecutor is true, and otherwise throws. The
 * nested serial executor keeps a FIFO of wrapped runnables and starts each next one from the
 * finally block of the one before, on the executor it was queued with. Its short- and long-lived
 * wrappers read the pool fields when initSerialExecutor builds it, so pools set afterwards are not
 * seen by those wrappers.
 */
package com.amazon.tv.concurrent;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskManager {
    /**
     * When true, a missing pool makes getExecutor return DEFAULT_EXECUTOR instead of throwing
     * IllegalStateException.
     */
    private static boolean sUseDefaultExecutor = true;
    /**
     * Pool for TaskType.LONG_LIVED; while null, getExecutor and the long-lived serial wrapper use
     * the default pool.
     */
    private static ThreadPoolExecutor sLongLivedBgExecutor;
    /**
     * Pool for TaskType.SHORT_LIVED, with the same null fallback as the long-lived pool.
     */
    private static ThreadPoolExecutor sShortLivedBgExecutor;
    /**
     * Stays null until initSerialExecutor runs.
     */
    private static SerialExecutor sSerialExecutor;
    /**
     * AsyncTask's shared pool, cast so it can also answer lifecycle calls as an ExecutorService.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = (ExecutorService) AsyncTask.THREAD_POOL_EXECUTOR;
    
    // Runs queued tasks one after another, each on the executor it was submitted with.
    private static final class SerialExecutor {

        /**
         * Pending tasks in submission order, only touched inside the synchronized execute and
         * scheduleNext.
         */
        private final ArrayDeque<SerialTask> mTasks;
        /**
         * The task currently handed to an executor, or null when idle, which is the signal for
         * execute to start the chain.
         */
        private SerialTask mActive;
        /**
         * Built when the SerialExecutor is constructed, so each wrapper keeps the pool field's
         * value from that moment.
         */
        private final ExecutorService SHORT_LIVED_EXECUTOR = new ShortLivedSerialExecutor();
        private final ExecutorService LONG_LIVED_EXECUTOR = new LongLivedSerialExecutor();

        private SerialExecutor() {

            this.mTasks = new ArrayDeque<SerialTask>();
        }

        /**
         * Example: queue A then B while idle; A is offered and, with mActive null, started at
         * once; B waits until A's finally calls scheduleNext, which polls B. So at most one queued
         * task runs at a time, even across different target executors.
         */
        public final synchronized void execute(Runnable r, Executor e) {

            this.mTasks.offer(new SerialTask(e) {

                public final void run() {

                    try {
                        r.run();
                    } finally {
                        // Running this in finally keeps the chain moving when a task throws;
                        // otherwise mActive would never advance and the queue would stall.
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // If a task is active, its finally will reach this one, so starting it here too would
            // run two at once.
            if (this.mActive == null) {
                this.scheduleNext();
            }
        }

        final synchronized void scheduleNext() {

            // poll returns null on an empty queue, leaving mActive null so the next execute
            // restarts the chain.
            if ((this.mActive = this.mTasks.poll()) != null) {
                this.mActive.mExecutor.execute(this.mActive);
            }
        }

        private abstract class SerialTask implements Runnable {

            final Executor mExecutor;

            public SerialTask(Executor executor) {

                this.mExecutor = executor;
            }
        }

        /**
         * Lifecycle calls go straight to the backing pool, while execute, and so the submit
         * methods inherited from AbstractExecutorService, go through the shared queue.
         */
        private abstract class AbstractSerialExecutor
                extends AbstractExecutorService {

            private final ExecutorService mExecutor;

            public AbstractSerialExecutor(ThreadPoolExecutor executor) {

                // A null pool falls back to AsyncTask's pool, matching getExecutor's fallback.
                this.mExecutor = executor == null ? DEFAULT_EXECUTOR : executor;

            }

            @Override
            public void shutdown() {

                this.mExecutor.shutdown();
            }

            @Override
            public List<Runnable> shutdownNow() {

                return this.mExecutor.shutdownNow();
            }

            @Override
            public boolean isShutdown() {

                return this.mExecutor.isShutdown();
            }

            @Override
            public boolean isTerminated() {

                return this.mExecutor.isTerminated();
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit)
                    throws InterruptedException {

                return this.mExecutor.awaitTermination(timeout, unit);
            }

            @Override
            public void execute(Runnable command) {

                SerialExecutor.this.execute(command, this.mExecutor);
            }
        }

        private final class ShortLivedSerialExecutor
                extends AbstractSerialExecutor {

            public ShortLivedSerialExecutor() {

                super(sShortLivedBgExecutor);
            }
        }

        private final class LongLivedSerialExecutor
                extends AbstractSerialExecutor {

            public LongLivedSerialExecutor() {

                super(sLongLivedBgExecutor);
            }
        }
    }

    /**
     * Only the first call creates the queue; later calls keep it along with the pools its wrappers
     * captured.
     */
    public static void initSerialExecutor() {

        if (sSerialExecutor == null) {
            sSerialExecutor = new SerialExecutor();
        }
    }

    /**
     * Example: SHORT_LIVED with no short-lived pool returns DEFAULT_EXECUTOR while
     * sUseDefaultExecutor is true and throws when it is false; a taskType matching neither case
     * returns null.
     */
    public static ExecutorService getExecutor(int taskType) {

        ExecutorService result = null;
        switch (taskType) {
            case TaskType.SHORT_LIVED:
                if (sShortLivedBgExecutor != null) {
                    result = sShortLivedBgExecutor;
                } else if (sUseDefaultExecutor) {
                    result = DEFAULT_EXECUTOR;
                } else {
                    throw new IllegalStateException(
                            "Caller asked for short lived "
                                    + "executor but did not initialize it");
                }
                // Without this break the SHORT_LIVED case would fall into the LONG_LIVED checks.
                break;
            case TaskType.LONG_LIVED:
                if (sLongLivedBgExecutor != null) {
                    result = sLongLivedBgExecutor;
                } else if (sUseDefaultExecutor) {
                    result = DEFAULT_EXECUTOR;
                } else {
                    throw new IllegalStateException(
                            "Caller asked for long lived "
                                    + "executor but did not initialize it");
                }
        }
        return result;
    }
}
