/*
 * Decides what happens to exceptions reported through onException, using one lazily created
 * instance whose policy is fixed when it is built. Non-user builds rethrow the exception. User
 * builds log it through Log.wtf and continue.
 */
package com.amazon.tv;

import android.util.Log;

import com.amazon.tv.util.Utils;

public class UnhandledException
{
    private static UnhandledException sInstance;
    private static final String TAG = UnhandledException.class.getSimpleName();

    private final int mPolicy;

    public UnhandledException()
    {
        // Building a second instance throws, so callers must go through onException rather than
        // construct their own.
        if (sInstance != null)
        {
            IllegalStateException e = new IllegalStateException("More than one UnhandledException singleton defined");
            Log.e(TAG, "More than one UnhandledException singleton defined", e);
            throw e;
        }
        else
        {
            sInstance = this;

            if (Utils.isUserBuild())
            {
                this.mPolicy = Policy.LOG;
            }
            else
            {
                this.mPolicy = Policy.CRASH;
            }
        }
    }

    public static void onException(String tag, Throwable throwable)
    {
        if (sInstance == null)
        {
            sInstance = new UnhandledException();
        }

        if (sInstance.mPolicy == Policy.CRASH)
        {
            // Runtime exceptions are rethrown unchanged; checked ones are wrapped so they can be
            // thrown unchecked.
            if (throwable instanceof RuntimeException)
            {
                throw (RuntimeException)throwable;
            }
            else
            {
                throw new RuntimeException(throwable);
            }
        }
        else if (sInstance.mPolicy == Policy.LOG )
        {
            Log.wtf(tag, "Unhandled exception", throwable);

        }
        else
        {
            // Policy == CONTINUE
        }
    }

    public static final class Policy {
        public static final int CRASH = 1;
        public static final int LOG = 2;
        public static final int CONTINUE = 3;

        protected Policy() {  }
    }
}
