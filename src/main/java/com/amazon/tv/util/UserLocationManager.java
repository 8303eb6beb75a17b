package com.amazon.tv.util;

import android.content.Context;
import android.util.Log;

import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * Holds the current {@link UserLocation}, loaded from the persisted values of its {@link Helper}
 * when the manager is initialized.
 */
public final class UserLocationManager {

    private static final String TAG = "UserLocationManager";
    private static final String DEFAULT_COUNTRY_OF_RESIDENCE = Locale.US.getCountry();
    private static final String AMAZON_US_MARKET_PLACE = "ATVPDKIKX0DER";
    /**
     * Null until init runs; the static getters dereference it and fail before that.
     */
    private static UserLocationManager sInstance;
    /**
     * Both fields stay null until a location with a marketplace is loaded.
     */
    UserLocation mUserLocation = new UserLocation(null, null);
    private UserLocation mUserLocationWithDefaults = new UserLocation(DEFAULT_COUNTRY_OF_RESIDENCE, AMAZON_US_MARKET_PLACE);
    private final ArrayList<Object> mInProgressFetchFromMAPTasks = new ArrayList<Object>();
    private Helper mHelper;
    private final Context mContext;
    private final ExecutorService mExecutorService;

    /**
     * Each call replaces the previous instance.
     */
    public static void init(Helper helper, Context context) {
        sInstance = new UserLocationManager(helper, context);
    }

    public static UserLocationManager getInstance() {
        return sInstance;
    }

    private UserLocationManager(Helper helper, Context context) {
        this(helper, context, AsyncTaskManager.getExecutor(TaskType.LONG_LIVED));
    }

    /**
     * updateUserLocation runs before mExecutorService is set, which works because it never uses
     * the executor.
     */
    private UserLocationManager(Helper helper, Context context, ExecutorService executorService) {

        mHelper = helper;
        mContext = context.getApplicationContext();

        // Load the user location from the persisted values
        updateUserLocation(mHelper.getPersistedUserLocation(), false);

        // Store the executor service
        mExecutorService = executorService;
    }

    public static String getCountryOfResidence() {
        return sInstance.mUserLocation.mCountryOfResidence;
    }

    public static String getPreferredMarketplace() {
        return sInstance.mUserLocation.mPreferredMarketplace;
    }

    /**
     * Reload the user location. If persistAndNotify is true, the user location is also persisted
     * through the helper.
     */
    public final void updateUserLocation(UserLocation updatedUserLocation, boolean persistAndNotify) {

        // A location with no marketplace is rejected even if it has a country, and the previous
        // location is kept. A null country is accepted.
        if ((updatedUserLocation == null) || (updatedUserLocation.mPreferredMarketplace == null)) {
            Log.i(TAG, "User location is null, return");
            return;
        }

        // Reload the user location upon a successful updated user location object
        Log.i(TAG, String.format("Setting user location with PFM value %s", updatedUserLocation.mPreferredMarketplace));

        // Keeps the caller's object itself, so later changes to it are seen here.
        mUserLocation = updatedUserLocation;

        String cor = updatedUserLocation.mCountryOfResidence;
        String pfm = updatedUserLocation.mPreferredMarketplace;
        // Country falls back to US; pfm is never null here because of the check above.
        mUserLocationWithDefaults = new UserLocation(cor == null ? DEFAULT_COUNTRY_OF_RESIDENCE : cor, pfm == null ? AMAZON_US_MARKET_PLACE : pfm);

        if (persistAndNotify) {
            // Persisted only on request, so loading the persisted value in the constructor does
            // not write it back.
            mHelper.persistUserLocation(mUserLocation);
        }
    }

    /**
     * The interface for persisting the user location
     */
    public interface Helper {

        /**
         * Returns the persisted user location values.
         */
        UserLocation getPersistedUserLocation();

        /**
         * Persists the given user location values.
         */
        void persistUserLocation(UserLocation userLocation);
    }
}
