// Stand-in for the sign-in client's customer attributes. Each attribute is the user data of the
// signed-in Android account (see MAPAccountManager), which the host sets.
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

public class CustomerAttributeStore {
    private static final String KEY_VALUE = "value_or_default";

    private final Context mContext;

    private CustomerAttributeStore(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle == null ? null : bundle.getString(KEY_VALUE);
    }

    /** The attribute as stored on the device, without asking the cloud. */
    public Bundle peekAttribute(String directedId, String key) {
        Bundle bundle = new Bundle();
        if (directedId != null) {
            bundle.putString(KEY_VALUE, AccountManager.get(mContext)
                    .getUserData(new Account(directedId, MAPAccountManager.ACCOUNT_TYPE), key));
        }
        return bundle;
    }

    /** The callback is not called: the answer is ready in the returned future. */
    public MAPFuture<Bundle> getAttribute(String directedId, String key, Object callback) {
        final Bundle result = peekAttribute(directedId, key);
        return new MAPFuture<Bundle>() {
            @Override
            public Bundle get() {
                return result;
            }
        };
    }
}
