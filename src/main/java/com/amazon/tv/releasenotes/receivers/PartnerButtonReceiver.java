/*
 * Forwards the LAUNCH_ON_APP_KEY broadcast to PartnerButtonHandlerService by starting it; a null
 * intent or any other action is only logged and starts nothing.
 */
package com.amazon.tv.releasenotes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.releasenotes.Utils;
import com.amazon.tv.releasenotes.services.PartnerButtonHandlerService;

public class PartnerButtonReceiver extends BroadcastReceiver {

    private static final String TAG = Utils.getSafeTag(PartnerButtonReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e(TAG, "Received null intent");
        } else if (!"com.amazon.tv.releasenotes.LAUNCH_ON_APP_KEY".equals(intent.getAction())) {
            Log.e(TAG, "Unhandled intent action");
        } else {
            Log.i(TAG, "Received Partner button pressed broadcast");
            // The receiver does no work itself: the choice between launching and disabling release
            // notes is made by the service, off the main thread.
            context.startService(new Intent(context, PartnerButtonHandlerService.class));
        }
    }
}
