/*
 * Sets up process-wide state when the application starts. It stores itself in a static for
 * getInstance, prepares default shared preferences and the MAP account manager, and initialises
 * the launcher library and user-location manager. Country of residence and preferred marketplace
 * are cached in preferences, with a fallback to MAP account attributes when missing. The profile
 * manager exists only on devices that support profiles, so it stays null elsewhere and the
 * activity checks for that. The POV playback handler is built lazily on first request.
 */
package com.amazon.tv.releasenotes;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.Ceviche;
import com.amazon.firereleasenoteslib.metrics.MetricsReporter;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.LauncherLibrary;
import com.amazon.tv.oobe.analytics.CevicheMetrics;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.releasenotes.pov.AivPovPlaybackHandler;
import com.amazon.tv.releasenotes.pov.IPovPlaybackHandler;
import com.amazon.tv.releasenotes.storage.DataProvider;
import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;

/**
 * The single instance is reachable through getInstance once onCreate has run.
 */
public class ReleaseNotesApplication extends Application {

    private static final String TAG = Utils.getSafeTag(ReleaseNotesApplication.class.getSimpleName());

    /** Singleton  */
    private static ReleaseNotesApplication sInstance;

    private IPovPlaybackHandler mAivPovPlaybackHandler;

    /**
     * Null until onCreate, which is why the location helper checks it before use.
     */
    private SharedPreferences mDefaultSharedPrefs;

    // Allows access to profiles lib interface.
    public AmazonProfileManager mAmazonProfileManager;

    public CevicheMetricsHelper mCevicheMetricsHelper;

    public boolean mIsUserInNonMemberMode;

    // Marketplace specific data
    public static class UserLocationChangedReceiver extends BroadcastReceiver {
        /**
         * A missing extra yields a null field in the resulting location.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            final UserLocationManager userLocationManager = UserLocationManager.getInstance();
            final UserLocation userLocation = new UserLocation(
                    intent.getStringExtra("countryOfResidence"),
                    intent.getStringExtra("preferredMarketplace"));
            userLocationManager.updateUserLocation(userLocation, true);
        }
    }

    /**
     * The location helper uses it to find the current account when it must read attributes from
     * MAP.
     */
    MAPAccountManager mMapAccountManager;

    private final class UserLocationManagerHelper implements UserLocationManager.Helper {
        @Override
        public final void persistUserLocation(UserLocation userLocationData) {
            // Writes nothing if preferences are not ready. apply() saves asynchronously.
            if (mDefaultSharedPrefs != null) {
                SharedPreferences.Editor prefEdit = mDefaultSharedPrefs.edit();
                prefEdit.putString(
                        "countryOfResidence",
                        userLocationData.mCountryOfResidence);
                prefEdit.putString(
                        "preferredMarketplace",
                        userLocationData.mPreferredMarketplace);
                prefEdit.apply();
            }
        }

        @Override
        public final UserLocation getPersistedUserLocation() {
            UserLocation userLocationData = null;
            final SharedPreferences sharedPreferences = mDefaultSharedPrefs;
            if (sharedPreferences != null) {
                String countryOfResidence = sharedPreferences.getString(
                        "countryOfResidence", null);
                // Each value falls back to MAP separately. For example, if prefs hold COR but not
                // PFM, only PFM is fetched from MAP, and both are written back below.
                if (countryOfResidence == null) {
                    Log.i(TAG, "COR not found. Fetching from MAP");
                    final String account = mMapAccountManager.getAccount();
                    final CustomerAttributeStore customerAttributeStore = CustomerAttributeStore
                            .getInstance(getApplicationContext());
                    countryOfResidence = CustomerAttributeStore.getValueOrAttributeDefault(
                            customerAttributeStore.peekAttribute(account, "COR"));
                }
                String preferredMarketplace = sharedPreferences.getString(
                        "preferredMarketplace", null);
                if (preferredMarketplace == null) {
                    Log.i(TAG, "PFM not found. Fetching from MAP");
                    final String account = mMapAccountManager.getAccount();
                    final CustomerAttributeStore customerAttributeStore = CustomerAttributeStore
                            .getInstance(getApplicationContext());
                    preferredMarketplace = CustomerAttributeStore.getValueOrAttributeDefault(
                            customerAttributeStore.peekAttribute(account, "PFM"));
                }

                // Writing back lets the next call read from preferences. A null value passed to
                // putString removes the key, so a value MAP could not supply is fetched again next
                // time.
                SharedPreferences.Editor prefEdit = sharedPreferences.edit();
                prefEdit.putString(
                        "countryOfResidence", countryOfResidence);
                prefEdit.putString(
                        "preferredMarketplace", preferredMarketplace);
                prefEdit.apply();

                userLocationData = new UserLocation(countryOfResidence, preferredMarketplace);
            } else {
                // Returns null to the caller in this case.
                Log.wtf(TAG, "Failed to get shared preferences.");
            }
            return userLocationData;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set first, because isProfilesFeatureSupported below reaches the application
        // through getInstance.
        sInstance = this;
        mDefaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both preferences and the account manager are set before the helper is handed to
        // UserLocationManager, since the helper's methods read them.
        mMapAccountManager = new MAPAccountManager(this);

        // Load data required by LauncherLibrary
        LauncherLibrary.init(this);
        // Load data specific to marketplaces
        UserLocationManager.init(new UserLocationManagerHelper(), this);

        if (DeviceCapability.isProfilesFeatureSupported()) {
            // On devices without profile support this field stays null.
            mAmazonProfileManager = AmazonProfileManager.getAmazonProfileManager(this);
        }

        MetricsReporter.getInstance(getApplicationContext())
                .logCounterMetric("ReleaseNotesApp", "ReleaseNotesAppCreate");

        // Attaches the Ceviche instance to the CevicheMetrics singleton before the helper that the
        // activity reads is fetched.
        CevicheMetrics.getInstance().mCeviche = Ceviche.with(getApplicationContext());
        mCevicheMetricsHelper = CevicheMetricsHelper.getInstance();
    }

    /**
     * Get singleton instance
     *
     * @return returns instance of the application
     */
    public static ReleaseNotesApplication getInstance() {
        // Returns null if called before onCreate.
        return sInstance;
    }

    /**
     * This method provides access to the IPovPlaybackHandler implementation for POV components
     */
    public final IPovPlaybackHandler getAivPovPlaybackHandler() {
        // Created on the first call and reused afterwards, using the metrics reporter and data
        // provider singletons.
        if (mAivPovPlaybackHandler == null) {
            mAivPovPlaybackHandler = new AivPovPlaybackHandler(getApplicationContext(),
                    MetricsReporter.getInstance(
                            getApplicationContext()), DataProvider.getInstance());
        }
        return mAivPovPlaybackHandler;
    }
}
