// Stand-in for the sign-in client's account manager. The signed-in account is the device's
// Android account of type ACCOUNT_TYPE, which the host adds.
package com.amazon.identity.auth.device.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MAPAccountManager {
    public static final String ACCOUNT_TYPE = "com.amazon.account";

    private final Context mContext;

    public MAPAccountManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The directed id of the signed-in account, or null. */
    public String getAccount() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : accounts[0].name;
    }

    public Set<String> getAccounts() {
        Set<String> names = new LinkedHashSet<String>();
        for (Account account : AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE)) {
            names.add(account.name);
        }
        return names;
    }
}
