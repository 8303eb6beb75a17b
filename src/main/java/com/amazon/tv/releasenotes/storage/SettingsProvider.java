/*
 * Keeps per-package and global settings in the app's default shared preferences. Last shown
 * versions go under "<package>_lastShownVersion", and pending items are "PendingItem_<package>"
 * keys. It also holds a scheduled retry count, the POV last shown version and an identity-token
 * flag. Like DataProvider, it is a lazily created singleton tied to the application context.
 */
package com.amazon.tv.releasenotes.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SettingsProvider {
    private static final String TAG = Utils.getSafeTag(SettingsProvider.class.getSimpleName());
    private static SettingsProvider sInstance;

    public final SharedPreferences mPrefs;

    public static SettingsProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsProvider(ReleaseNotesApplication.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    private SettingsProvider(final Context appContext) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public final void setLastShownVersionForPackage(String packageName, long version) {
        String key = packageName + "_lastShownVersion";
        long curVersion = mPrefs.getLong(key, -1);
        // The stored version never decreases: with 7 stored, a call with 5 keeps 7. When nothing
        // is stored, the -1 default loses to any version of 0 or more.
        mPrefs.edit().putLong(key, Math.max(curVersion, version)).apply();
    }

    public final void removePendingItem(String packageName) {
        String key = "PendingItem_" + packageName;
        mPrefs.edit().remove(key).apply();
    }

    public final Set<String> getAllPendingItems() {
        Set<String> pendingItems = new HashSet<>();
        Map<String, ?> entries = mPrefs.getAll();
        Set<String> itemKeys = entries.keySet();

        for (String key : itemKeys) {
            if (key.startsWith("PendingItem_")) {
                // 12 is the length of "PendingItem_", so the rest of the key is the package name;
                // only the presence of the key marks an item as pending.
                String packageName = key.substring(12);
                pendingItems.add(packageName);
            }
        }
        return pendingItems;
    }

    public final int getScheduledRetryCount() {
        // Reads 0 when no retry count has been stored.
        return mPrefs.getInt("scheduledRetryCount", 0);
    }

    public final long getPovLastShownVersion() {
        // Reads -1 when unset, matching the default used for per-package last shown versions.
        return mPrefs.getLong("pov_lastShownVersion", -1);
    }
    /**
     * @return true if the AIV identity token has been refreshed
     */
    public final boolean isAivIdentityTokenRefreshed() {
        return mPrefs.getBoolean("aiv_identity_token_refreshed", false);
    }

    public final void setAivIdentityTokenRefreshed(boolean isAivRefreshed) {
        mPrefs.edit().putBoolean("aiv_identity_token_refreshed", isAivRefreshed).apply();
    }
}
