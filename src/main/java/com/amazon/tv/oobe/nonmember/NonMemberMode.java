/*
 * Reads whether an account is flagged as anonymous by fetching its "isAnonymous" attribute from
 * the MAP customer attribute store and parsing it as a boolean. The lookup blocks on a future
 * until the attribute arrives. A separate static check throws when called on the main looper
 * thread.
 */
package com.amazon.tv.oobe.nonmember;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.concurrent.ExecutionException;

public class NonMemberMode {
    public static final String TAG = NonMemberMode.class.getSimpleName();
    public Boolean mIsNonMemberModeAvailable = null;

    public final Context mContext;
    public final MAPAccountManager mMapAccountManager;

    public NonMemberMode(Context context) {
        mContext = context.getApplicationContext();
        mMapAccountManager = new MAPAccountManager(mContext);
    }

    /**
     * Returns false without any lookup for a null or empty directed id. Otherwise it blocks until
     * the attribute store answers.
     */
    public final boolean isEnabled(String directedId) {
        boolean isNonMember = false;
        if (!TextUtils.isEmpty(directedId)) {
            MAPFuture<Bundle> future = CustomerAttributeStore.getInstance(mContext)
                    .getAttribute(directedId, "isAnonymous", null);
            try {
                // Boolean.valueOf yields true only for the text "true", ignoring case. A missing
                // attribute or any other value therefore reads as a member account.
                isNonMember = Boolean.valueOf(CustomerAttributeStore.getValueOrAttributeDefault(future.get()));
            } catch (MAPCallbackErrorException e) {
                Log.e(TAG, "Error retrieving anonymous account status", e);
                // Failures are rethrown unchecked rather than mapped to false, so callers must
                // handle the exception.
                throw new RuntimeException(e);
            } catch (InterruptedException | ExecutionException e) {
                Log.e(TAG, "Error retrieving anonymous account status", e);
                throw new RuntimeException(e);
            }
        } else {
            Log.i(TAG, "DirectedID is empty");
        }
        return isNonMember;
    }

    public static void errorIfMainThread(String msg) {
        // A thread without a looper has a null myLooper, so it passes this check like any
        // background thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException(msg);
        }
    }
}
