package com.amazon.tv.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.uilibrary.R;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();
    private static final Pattern ANY_BUT_DIGITS = Pattern.compile("[^\\d]+");
    /**
     * Index is the type code, 0 to 4; any other index throws.
     */
    private static final String[] sTypeToString = new String[5];

    static {
        sTypeToString[0] = "NULL";
        sTypeToString[1] = "INTEGER";
        sTypeToString[2] = "FLOAT";
        sTypeToString[3] = "STRING";
        sTypeToString[4] = "BLOB";
    }

    /**
     * Limits to 0..255: -3 gives 0, 300 gives 255.
     */
    public static int clamp(int value) {
        int ret;
        if (value < 0) {
            ret = 0;
        } else if (value > 255) {
            ret = 255;
        } else {
            ret = value;
        }
        return ret;
    }

    /**
     * Waits at most 5 seconds. On interrupt, failure or timeout the exception goes to
     * UnhandledException and null is returned, the same as a future whose result is null.
     */
    public static Object getFromFuture(Future<?> future) {
        Object result = null;
        try {
            result = future.get(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            UnhandledException.onException(TAG, e);
        } catch (ExecutionException e) {
            UnhandledException.onException(TAG, e);
        } catch (TimeoutException e) {
            UnhandledException.onException(TAG, e);
        }
        return result;
    }

    /**
     * @return whether or not it was possible to append the duration
     */
    public static boolean getDurationString(StringBuilder builder, int duration, Context context) {

        boolean isDurationSet = duration > 0;

        if (isDurationSet) {

            int totalSeconds = (duration * 60);
            int totalMinutes = (totalSeconds / 60);
            int minute = (totalMinutes % 60);
            int hour = (totalMinutes / 60);

            if (hour > 0) {
                builder.append(hour);
                builder.append(context.getString(R.string.runtime_value_hour_short));
            }

            if (minute > 0 || hour > 0) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.runtime_value_whitespace));
                }
                builder.append(minute);
                builder.append(context.getString(R.string.runtime_value_min_short));
            }
        }

        return isDurationSet;
    }

    /**
     * Checks for a tag's loggability, truncating the tag to its first 23 characters when it is
     * 23 characters or longer.
     */
    public static boolean isSafeLoggable(String tag, int priority) {
        // Log.isLoggable rejects tags longer than 23 characters on older Android versions.
        return tag.length() >= 23 ? Log.isLoggable(tag.substring(0, 23), priority) : Log.isLoggable(tag, priority);
    }

    /**
     * Returns the file extension associated with a url, including the prepended dot and cut to at
     * most 5 characters. If the last path segment has no extension, an empty string is returned.
     */
    public static String getSuffix(String url) {
        // Example: "a/b.jpeg?x=1" gives ".jpeg". "a.b/img" gives "" because the dot is before the
        // last slash, and "img.png" gives "" because there is no slash.
        String suffix;
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        if (-1 == dot || -1 == slash || slash > dot) {
            suffix = "";
        } else {
            int substrLen = Math.min(url.length() - dot, 5);
            suffix = url.substring(dot, dot + substrLen);
        }
        return suffix;
    }

    /**
     * Helper method to determine if this is a dev or user build
     *
     * @return true if device is a user build, false otherwise
     */
    public static boolean isUserBuild() {
        return Build.TYPE.equals("user");
    }

    /**
     * Returns the country of purchase of the device, defaulting to "US".
     */
    public static String getCountryOfPurchase(final Context context) {
        // Never returns null: "US" is used when the feature is absent or the manager reports null.
        // The feature check guards the getSystemService call.
        String countryOfPurchase = "US";
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature("com.fireos.sdk.device_model_info")) {
            DeviceModelInfoManager deviceModelInfoManager = (DeviceModelInfoManager) context
                    .getSystemService("devicemodelinfo");
            countryOfPurchase = deviceModelInfoManager.getCountryOfPurchase();
            if (countryOfPurchase == null) {
                Log.w(TAG, "Country of Purchase is null");
                countryOfPurchase = "US";
            }
            Log.d(TAG, "Country of Purchase: " + countryOfPurchase);
        }
        return countryOfPurchase;
    }
}
