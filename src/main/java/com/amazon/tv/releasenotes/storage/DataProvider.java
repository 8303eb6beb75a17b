/*
 * Stores serialized ReleaseNotes in a private preferences file named "releasenotes_data", one JSON
 * string per key of the form package_version. Reads go through getAllData, which parses every key
 * and keeps only the highest version per package; getPOVAsinForSytemOTA and hasFeatureSummaryData
 * build on that result. getMaxDataVersionForPackage scans the keys directly, and
 * removeReleaseNotesData deletes by the same key format. The instance is a lazily created
 * singleton bound to the application context.
 */
package com.amazon.tv.releasenotes.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.amazon.firereleasenoteslib.model.POVInfo;
import com.amazon.firereleasenoteslib.model.ReleaseNotes;
import com.amazon.tv.releasenotes.ReleaseNotesApplication;
import com.amazon.tv.releasenotes.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DataProvider {
    private static final String TAG = Utils.getSafeTag(DataProvider.class.getSimpleName());
    /**
     * Shared Gson instance that getAllData uses to turn each stored string into ReleaseNotes.
     */
    public static final Gson GSON = new Gson();
    private static DataProvider sInstance;

    public final SharedPreferences mPrefs;

    public static DataProvider getInstance() {
        // Built on the first call from the application object's context; later calls return the
        // same instance.
        if (sInstance == null) {
            SharedPreferences prefs = ReleaseNotesApplication.getInstance()
                    .getApplicationContext().getSharedPreferences("releasenotes_data", Context.MODE_PRIVATE);
            sInstance = new DataProvider(prefs);
        }
        return sInstance;
    }

    private DataProvider(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public final void removeReleaseNotesData(String packageName, long dataVersion) {
        // The key must match the package_version form that getAllData and
        // getMaxDataVersionForPackage parse; for example, "com.x" and 12 give "com.x_12".
        String key = packageName + "_" + dataVersion;
        mPrefs.edit().remove(key).apply();
    }

    public final Map<String, Pair<Long, ReleaseNotes>> getAllData() {
        Map<String, Pair<Long, ReleaseNotes>> retVal = new HashMap<>();

        Map<String, ?> entries = mPrefs.getAll();
        Iterator<? extends Map.Entry<String, ?>> entryIterator = entries.entrySet()
                .iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, ?> singleEntry = entryIterator.next();
            try {
                // The part before the last "_" is the package and the part after it is the version.
                // Only JSON errors are caught, and an entry with bad JSON is skipped.
                int separator = singleEntry.getKey().lastIndexOf('_');
                // Splitting at the last underscore lets package names contain underscores
                // themselves; every key in this file must contain one and end in a numeric
                // version.
                String dataPackageName = singleEntry.getKey().substring(0, separator);
                long version = Long.parseLong(singleEntry.getKey().substring(separator + 1));
                // Each value is expected to be a JSON string for a ReleaseNotes object.
                String serialized = (String) singleEntry.getValue();
                ReleaseNotes releaseNotes = GSON.fromJson(serialized, ReleaseNotes.class);
                Pair<Long, ReleaseNotes> data = new Pair<Long, ReleaseNotes>(version, releaseNotes);
                // One entry is kept per package: the one with the highest version.
                if (!retVal.containsKey(dataPackageName) || retVal.get(dataPackageName).first < version) {
                    // For example, entries com.x_3 and com.x_7 leave only version 7 mapped for
                    // com.x, whatever order the preference map yields them in.
                    retVal.put(dataPackageName, data);
                }
            }
            catch (JsonSyntaxException e) {
                Log.e(TAG, "Invalid Json found for dataKey:"+ singleEntry.getKey());
            }
        }

        return retVal;
    }

    public final long getMaxDataVersionForPackage(String packageName) {
        // Returns -1 when no key belongs to the package, so any stored version compares higher.
        long dataVersion = -1;
        Map<String, ?> entries = mPrefs.getAll();
        Set<String> dataKeys = entries.keySet();
        for (String key : dataKeys) {
            // Matches the whole package name, which ends at the last "_". For example, "com.x_12"
            // yields version 12.
            if (key.startsWith(packageName) && key.lastIndexOf('_') == packageName.length()) {
                long version = Long.parseLong(key.substring(packageName.length() + 1));
                dataVersion = Math.max(dataVersion, version);
            }
        }

        return dataVersion;
    }

    /**
     * Retrieves ASIN associated with the pending POV.
     *
     * @return the ASIN associated with the POV if any or null otherwise
     */
    public final String getPOVAsinForSytemOTA() {
        // The result is null when there is no system entry, when that entry has no povInfo, or
        // when the povInfo has no asin.
        String povAsin = null;

        Map<String, Pair<Long, ReleaseNotes>> allData = getAllData();
        // Looks up the newest stored notes of the system package; getAllData has already dropped
        // older versions.
        Pair<Long, ReleaseNotes> releaseNotes = allData.get("com.amazon.tv.system");

        if (releaseNotes == null) {
            Log.i(TAG, "No POVInfo as no data exists for System package");
        } else {
            POVInfo povInfo = releaseNotes.second.povInfo;
            if (povInfo == null) {
                Log.i(TAG, "No POVInfo exists in System Package");
            } else {
                if (povInfo.asin != null) {
                    povAsin = povInfo.asin;
                }
            }
        }

        return povAsin;
    }

    public final boolean hasFeatureSummaryData() {
        boolean hasFeatureSummaryData = false;
        Map<String, Pair<Long, ReleaseNotes>> allData = getAllData();
        for (Map.Entry<String, Pair<Long, ReleaseNotes>> singleData : allData.entrySet()) {
            ReleaseNotes releaseNotes = singleData.getValue().second;
            // Only the newest notes of each package are checked. The first non-empty
            // featureSummaries list ends the loop, and an empty store yields false.
            if (releaseNotes.featureSummaries.size() > 0) {
                hasFeatureSummaryData = true;
                break;
            }
        }
        return hasFeatureSummaryData;
    }
}
