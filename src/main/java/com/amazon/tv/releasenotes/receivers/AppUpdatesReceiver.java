/*
 * Reacts to OTA component-update broadcasts. It drops null, foreign-action, extra-less and
 * system-package events and logs the rest. Only when the reported state is "Installed" does it
 * start ReleaseNotesService with the package name and an "appUpdateEvent" key.
 */
package com.amazon.tv.releasenotes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.core.ReleaseNotesService;

/**
 * Handles app updates
 */
public class AppUpdatesReceiver extends BroadcastReceiver {
    private static final String TAG = Utils.getSafeTag(AppUpdatesReceiver.class.getSimpleName());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            Log.e(TAG, "Null intent received.");
            return;
        }

        // Calling equals on the constant keeps a null action from throwing; any other action is
        // rejected here.
        if(!"com.amazon.dcp.ota.action.OTA_BROADCAST".equals(intent.getAction())) {
            Log.e(TAG, "Unhandled intent action");
            return;
        }

        if(intent.getExtras() == null) {
            Log.e(TAG, "Received intent with null extras");
            return;
        }

        String packageName = intent.getStringExtra("com.amazon.dcp.ota.softwareComponentID");
        if(packageName == null) {
            // This should not happen
            Log.wtf(TAG, "Package name is null. This shouldn't happen");
            return;
        }

        // Any component ID containing ".android.os" is treated as a system package and starts no
        // service.
        if(packageName.contains(".android.os")) {
            // Ignore system package updates
            Log.i(TAG, "Ignore update event for system package : " + packageName);
            return;
        }

        // A missing version reads as -1; it is only logged and never passed on to the service.
        long softwareVersion = intent.getLongExtra("com.amazon.dcp.ota.softwareComponentVersion", -1L);
        String updateState = intent.getStringExtra("com.amazon.dcp.ota.updateState");

        Log.i(TAG, "Received ota state update for app=" + packageName
                + "; softwareVersion=" + softwareVersion + "; state=" + updateState);

        // Any other state, including a missing one, is only logged; calling equals on the literal
        // keeps a null state from throwing.
        if("Installed".equals(updateState)) {
            Intent serviceIntent = new Intent(context, ReleaseNotesService.class);
            serviceIntent.putExtra("packageName", packageName);
            serviceIntent.putExtra("eventKey", "appUpdateEvent");
            context.startService(serviceIntent);
        }
    }
}
