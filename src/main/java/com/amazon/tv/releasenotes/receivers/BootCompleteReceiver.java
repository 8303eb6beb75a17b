/*
 * On boot completion, and only when neither isFreeTimeRebooted nor isInFreeTime reports true,
 * starts ReleaseNotesService with a "syncEvent" key.
 */
package com.amazon.tv.releasenotes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.core.ReleaseNotesService;
import com.amazon.tv.util.FreeTimeUtil;

/**
 * Receives BOOT_COMPLETED broadcast from android and starts a sync in the Release Notes service
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = Utils.getSafeTag(BootCompleteReceiver.class.getSimpleName());

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.i(TAG, "Received BOOT_COMPLETE broadcast");

        if (intent == null) {
            Log.e(TAG, "Null intent received.");
            return;
        }

        if(!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.e(TAG, "Unhandled intent action.");
            return;
        }

        FreeTimeUtil freeTimeUtil = FreeTimeUtil.getInstance(context);
        // If either FreeTime check is true, handling ends and no sync is requested at this boot.
        if (freeTimeUtil.isFreeTimeRebooted() || freeTimeUtil.isInFreeTime()) {
            Log.i(TAG, "User is in Free time. Returning..");
            return;
        }

        // Unlike the app-update receiver, this intent carries no package name; the service gets
        // only the event key.
        Intent serviceIntent = new Intent(context, ReleaseNotesService.class);
        serviceIntent.putExtra("eventKey", "syncEvent");
        context.startService(serviceIntent);
    }
}
