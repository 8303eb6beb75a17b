package com.amazon.tv.releasenotes.profile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.naatyam.Naatyam;
import com.amazon.naatyam.PartnerManagementPolicyException;
import com.amazon.naatyam.Policy;
import com.amazon.tv.releasenotes.Utils;

/**
 * Provides access to Device Profile ID.
 */
public class DeviceProfileHelper {

    private static final String TAG = Utils.getSafeTag(DeviceProfileHelper.class.getSimpleName());

    private final Context mContext;
    /**
     * Null until the first call checks the system features; the result is then kept for the life
     * of this helper.
     */
    private Boolean mIsNaatyamAvailable;   // For caching availability

    public DeviceProfileHelper(final Context appContext) {

        mContext = appContext;
    }

    /**
     * Get the device profile id associated with this device
     *
     * @return the device profile id
     *         null if the device profile id is not found
     */
    public final String getReleasenotesDpId() {
        String dpId = null;

        if (mIsNaatyamAvailable == null) {
            PackageManager packageManager = mContext.getPackageManager();
            // Both the Naatyam and Jackson SDK features must be present; if either is missing, no
            // Naatyam call is made and null is returned.
            boolean hasNaatyam = packageManager.hasSystemFeature("com.fireos.sdk.naatyamlib");
            boolean hasJackson = packageManager.hasSystemFeature("com.fireos.sdk.jackson");
            mIsNaatyamAvailable = hasNaatyam && hasJackson ? true : false;
        }

        if (mIsNaatyamAvailable) {

            try {
                Naatyam naatyam = Naatyam.getInstance(mContext);
                if (naatyam.isPartnerManagedDevice()) {
                    // Checks if a DP is associated with the device
                    Policy policy = naatyam.getPolicy();
                    if (policy == null) {
                        // No device profile is associated with this device.
                        Log.i(TAG, "No policy associated with the package.");
                    } else {
                        // The value stored under "releasenotesDpId" is cast to String.
                        dpId = (String) policy.getKeyValues().get("releasenotesDpId");
                    }
                } else {
                    Log.i(TAG, "No device profile associated with the device.");
                }
            } catch (PartnerManagementPolicyException pmpe) {
                Log.e(TAG,
                      "Unable to fetch value due to an error in getting policy from device profile",
                      pmpe);
            }
        }
        return dpId;
    }
}
