/*
 * Builds the qualifier set for localized string lookups and resolves it through a
 * QualifiedStringResourceCache. The first getInstance call creates the single instance and fixes
 * the device-type qualifier. getString reads the current marketplace and residence from
 * UserLocationManager on every call, so later location updates take effect without rebuilding
 * anything.
 */
package com.amazon.tv.util;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.tv.config.DeviceInfo;

import java.util.Locale;

public final class ResourceMgr {

    public Context mContext;
    public final QualifiedStringResourceCache mCache;
    public static String sDeviceType;

    private static ResourceMgr sInstance;

    /**
     * Only the first caller's context is used, and later contexts are ignored.
     * UserLocationManager.init must have run before getString, getPfm or getCor, because they read
     * through the instance captured here.
     */
    public static synchronized ResourceMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceMgr(context, UserLocationManager.getInstance());
            DeviceInfo.DeviceType deviceType = DeviceInfo.getInstance().getDeviceType();
            // Null when the device type is unknown, otherwise "dev" followed by its id.
            sDeviceType = deviceType == null ? null : "dev" + deviceType.mId;
        }
        return sInstance;
    }

    public final String getString(String value) {
        String pfm = getPfm();
        String locale = localeString();
        String c = getCor();
        String cop = Utils.getCountryOfPurchase(mContext);
        // Qualifiers are prefixed so they cannot collide: residence "DE" gives "cDE", purchase
        // "US" gives "pUS". getCountryOfPurchase never returns null, so finalCop is always set.
        String country = (c == null ? null : "c" + c);
        String finalCop = (cop == null ? null : "p" + cop);
        return mCache.lookup(QualifiedResourceCache.DEFAULT_POLICY_FACTORY, value, pfm, country, locale, sDeviceType, finalCop);
    }

    public final String getPfm() {
        return mUserLocationManager.mUserLocation.mPreferredMarketplace;
    }

    public final String getCor() {
        return mUserLocationManager.mUserLocation.mCountryOfResidence;
    }

    private ResourceMgr(Context context, UserLocationManager userLocationManager) {
        mContext = context;
        mCache = new QualifiedStringResourceCache(context);
        mUserLocationManager = userLocationManager;
    }

    /**
     * Builds an Android resource-style locale qualifier: language en with country US gives
     * "en_rUS", and a locale with no country gives just "en".
     */
    public static String localeString() {
        Locale locale = Locale.getDefault();
        String locString;
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            locString = locale.getLanguage();
        } else {
            locString = locale.getLanguage() + "_r" + country;
        }
        return locString;
    }

    private UserLocationManager mUserLocationManager;
}
