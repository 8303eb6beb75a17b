/*
 * Reads per-app metadata through the package manager: whether an installed package declares
 * release-notes support, and which release version it declares. Both methods fetch ApplicationInfo
 * with GET_META_DATA and fall back to a default, false or -1, when the package is unknown or has
 * no metadata bundle. These failures are logged, not thrown.
 */
package com.amazon.tv.releasenotes.manifest;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.releasenotes.Utils;

public class AppManifestHelper {
    private static final String TAG = Utils.getSafeTag(AppManifestHelper.class.getSimpleName());
    private PackageManager mPackageManager;

    public AppManifestHelper(PackageManager packageManager) {
        this.mPackageManager = packageManager;
    }

    /**
     * Gets the supported data from the manifest metadata for the given package name.
     */
    public final boolean supportsReleaseNotes(String packageName) {

        boolean isReleaseNotesSupported = false;
        try {
            // An uninstalled package raises NameNotFoundException, which is caught below, so it
            // simply reports no support.
            ApplicationInfo app = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle bundle = app.metaData;

            if (bundle == null) {
                Log.d(TAG, "Null bundle got for package:" + packageName);
            } else {
                isReleaseNotesSupported = bundle.getBoolean("com_amazon_releasenotes_supported", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "PackageName not found:" + packageName, e);
        }

        return isReleaseNotesSupported;
    }

    /**
     * Gets the version number for the given package name.
     * Returns -1 if no bundle found or no attribute found.
     */
    public final Long getReleaseVersion(String packageName) {

        Long releaseVersion = -1L;
        try {
            ApplicationInfo app = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle bundle = app.metaData;

            if (bundle == null) {
                Log.d(TAG, "Null bundle got for package:" + packageName);
            } else {
                // The value is read as an int and widened to Long. A missing key, or one stored
                // under another type, yields the default, so a missing releaseVersion gives -1L
                // just as a missing bundle does.
                releaseVersion = Long.valueOf(bundle.getInt("releaseVersion", -1));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "PackageName not found:" + packageName, e);
        }

        return releaseVersion;
    }

}
