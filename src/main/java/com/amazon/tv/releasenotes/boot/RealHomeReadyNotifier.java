/*
 * Sets the secure setting "bootanim.real_home_ready" to 1 when run, but only while it still reads
 * 0; an absent setting also reads as 0 because 0 is the default passed to the read.
 */
package com.amazon.tv.releasenotes.boot;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

public final class RealHomeReadyNotifier implements Runnable {

    private final ContentResolver contentResolver;

    /**
     * Construct a new RealHomeReadyNotifier instance.
     *
     * @param contentResolver system ContentResolver
     */
    public RealHomeReadyNotifier(final ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public void run() {
        final String BOOTANIM_REAL_HOME_READY = "bootanim.real_home_ready";
        final int REAL_HOME_NOT_READY = 0;

        final int currentReleaseNotesState = Settings.Secure.getInt(contentResolver, BOOTANIM_REAL_HOME_READY, REAL_HOME_NOT_READY);
        // Any other value, such as the 1 written by an earlier run, skips the write, so calling
        // run() again changes nothing.
        if (currentReleaseNotesState == REAL_HOME_NOT_READY) {
            Log.i("SecondBootAnimation", "Notifying system that Release Notes is ready.");
            Settings.Secure.putInt(contentResolver, BOOTANIM_REAL_HOME_READY, 1);
        }
    }
}
