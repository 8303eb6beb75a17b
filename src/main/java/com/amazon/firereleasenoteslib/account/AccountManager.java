package com.amazon.firereleasenoteslib.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.firereleasenoteslib.Utils;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

/**
 * AccountManager is responsible for managing information about amazon account for the device.
 */
public class AccountManager {
    private static final String TAG = Utils.getSafeTag(AccountManager.class.getSimpleName());
    private static final String PFM_KEY = "PFM";
    private static final String DEFAULT_MARKETPLACE_ID = AmazonMarketplace.US.marketplaceId;

    private final CustomerAttributeStore customerAttributeStore;

    /**
     * Instance of {@link MAPAccountManager} from amazon identity API.
     */
    public final MAPAccountManager mapAccountManager;

    /**
     * Create AccountManager instance that can provide Marketplace ID data.
     * @param mapAccountManager the account manager client.
     * @param customerAttributeStore to fetch PFM information.
     */
    @Inject
    public AccountManager(MAPAccountManager mapAccountManager, CustomerAttributeStore customerAttributeStore) {
        this.mapAccountManager = mapAccountManager;
        this.customerAttributeStore = customerAttributeStore;
    }

    /**
     * Fetch Amazon Marketplace id associated with the account on device.
     * @return Marketplace id on device, or the US marketplace id if none could be fetched.
     */
    public final String getMarketplaceId() {
        final String deviceAccount = mapAccountManager.getAccount();
        // Requests the account's PFM attribute. The returned future is resolved below.
        final MAPFuture<Bundle> future = customerAttributeStore.getAttribute(deviceAccount, PFM_KEY, null);
        try {
            // Waits on the MAP future, so this call should stay off the main thread.
            final Bundle result = future.get();
            final String marketplaceId = CustomerAttributeStore.getValueOrAttributeDefault(result);
            // A null or empty attribute value falls back to the US marketplace, the same as a
            // failed fetch.
            if (!TextUtils.isEmpty(marketplaceId)) {
                return marketplaceId;
            }
            return DEFAULT_MARKETPLACE_ID;
        } catch (MAPCallbackErrorException | InterruptedException | ExecutionException ex) {
            // Failures are logged, never thrown. Callers always receive some marketplace id, which
            // is the US one whenever the fetch fails.
            Log.wtf(TAG, "Error in fetching PFM from MAP", ex);
        }
        return DEFAULT_MARKETPLACE_ID;
    }
}
