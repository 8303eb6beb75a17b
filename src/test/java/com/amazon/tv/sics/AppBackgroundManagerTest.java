/*
 * Checks that a window asking for the app background before the resource images are registered
 * gets that background once the load finishes. The test first waits out the application's own
 * load. It then runs AsyncTasks inline and resets the static state through reflection. Only after
 * that does it ask for the background, register the images and idle the main looper.
 */
package com.amazon.tv.sics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Window;

import com.amazon.tv.releasenotes.TestDevice;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppBackgroundManagerTest {

    @Test
    public void managerAskingBeforeTheLoadGetsTheBackgroundOnceLoaded() throws Exception {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // Once the application's own load is done, this test's load starts afresh and runs at once.
        TestDevice.await(() -> AppBackgroundManager.sAppBackgroundDrawable != null);
        // AsyncTasks now run on the calling thread, so the new load runs synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // sEnabled is private, so reflection resets it; with the drawable nulled, the manager
        // looks as if nothing has loaded.
        Field enabled = AppBackgroundManager.class.getDeclaredField("sEnabled");
        enabled.setAccessible(true);
        enabled.set(null, false);
        AppBackgroundManager.sAppBackgroundDrawable = null;

        // Asking before registerResourceImages is the order under test.
        new AppBackgroundManager(window).updateBackground();
        AppBackgroundManager.registerResourceImages(window.getContext());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AppBackgroundManager.sAppBackgroundDrawable);
        assertSame(AppBackgroundManager.sAppBackgroundDrawable, window.getDecorView().getBackground());
    }
}
