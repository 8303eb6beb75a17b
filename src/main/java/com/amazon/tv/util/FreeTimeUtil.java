package com.amazon.tv.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Utility class for querying FreeTime related state.
 */
public abstract class FreeTimeUtil {

    private static final String TAG = FreeTimeUtil.class.getSimpleName();
    private static FreeTimeUtil sInstance;
    private static Boolean sFreeTimeInstalled = null;

    /**
     * public constructor for singleton use.
     *
     * @param context Context
     * @return FreeTimeUtil instance.
     */
    public static FreeTimeUtil getInstance(Context context) {
        // The first caller's context builds the instance. Later calls return it and ignore their
        // own context.
        if (sInstance == null) {
            sInstance = new FreeTimeUtilImpl(context);
        }

        return sInstance;
    }

    /**
     * Checks the safe mode indicator in the secure settings to see whether the system
     * is in FreeTime.
     * @return true if in FreeTime false otherwise
     */
    public abstract boolean isInFreeTime();

    /**
     * @return true if the last known FreeTime user id setting is non-zero
     */
    public abstract boolean isFreeTimeRebooted();

    private static final class FreeTimeUtilImpl extends FreeTimeUtil {
        private final Context mContext;

        public FreeTimeUtilImpl(Context context) {
            // The application context is kept so the singleton does not hold on to the passed-in
            // context.
            mContext = context.getApplicationContext();
        }

        @Override
        public final boolean isInFreeTime() {
            String safemodeIndicator = Settings.Secure.getString(mContext.getContentResolver(),
                    "SAFEMODE_STATE");
            // The comparison ignores case. An absent setting reads as not in FreeTime.
            return safemodeIndicator != null && "SAFEMODE".equalsIgnoreCase(safemodeIndicator);
        }

        @Override
        public final boolean isFreeTimeRebooted() {
            // An absent setting defaults to 0 and reads as false.
            return Settings.Global.getInt(mContext.getContentResolver(), "LAST_KNOWN_USER_ID", 0)
                    != 0;
        }
    }
}
