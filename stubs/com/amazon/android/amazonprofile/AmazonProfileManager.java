// Stand-in for the device's profile service client. It keeps and logs what it is told, so that a
// host can see it.
package com.amazon.android.amazonprofile;

import android.content.Context;
import android.util.Log;

public class AmazonProfileManager {
    public static final int SUCCESS = 0;
    private static AmazonProfileManager sInstance;

    public boolean mOrientationVideoOnTop;
    public Integer mStatus;
    public Integer mPendingReleaseNote;

    public static synchronized AmazonProfileManager getAmazonProfileManager(Context context) {
        if (sInstance == null) {
            sInstance = new AmazonProfileManager();
        }
        return sInstance;
    }

    public void setOrientationVideoOnTop(boolean onTop) {
        Log.i("AmazonProfileManager", "setOrientationVideoOnTop " + onTop);
        mOrientationVideoOnTop = onTop;
    }

    public void setStatus(int status) {
        Log.i("AmazonProfileManager", "setStatus " + status);
        mStatus = status;
    }

    public void pendingReleaseNote(int status) {
        Log.i("AmazonProfileManager", "pendingReleaseNote " + status);
        mPendingReleaseNote = status;
    }
}
