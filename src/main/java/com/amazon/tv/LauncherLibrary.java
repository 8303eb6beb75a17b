/*
 * Performs one-time setup of the launcher UI library from an application context. It stores the
 * context statically, starts the serial async executor, gives the context and a new account
 * manager to the settings singleton, and creates the DeviceInfo instance. A default-built init
 * policy then controls three optional steps: seeding animation durations and distances from
 * resources into the settings, initializing the text delimiter, and registering background images.
 * A repeat call only logs an error and changes nothing.
 */
package com.amazon.tv;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.sics.AppBackgroundManager;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.TextDelimiter;

public class LauncherLibrary
{
    private static final String TAG = LauncherLibrary.class.getSimpleName();
    private static Context sContext;

    public static void init(Context applicationContext)
    {
        // The policy always comes from a fresh Builder's defaults, so the three optional steps run
        // and Ultra HD watching is off; the trim flag is passed along but not read here.
        LauncherLibraryInitPolicy.Builder builder = new LauncherLibraryInitPolicy.Builder();
        LauncherLibraryInitPolicy policy = new LauncherLibraryInitPolicy(builder.mInitAnimValues,
                                                                         builder.mInitTextDelimiter,
                                                                         builder.mLoadWindowBackground,
                                                                         builder.mEnableTrim,
                                                                         builder.mWatchUltraHDChanges);

        // sContext doubles as the initialized flag, and it is set only in the else branch.
        if (sContext != null) {
            Log.e(TAG,
                  "LauncherLibrary already initialized. Don't call LauncherLibrary.init() multiple times.");
        } else {
            sContext = applicationContext;
            AsyncTaskManager.initSerialExecutor();
            LauncherLibrarySettings settings = LauncherLibrarySettings.getInstance();
            settings.mContext = applicationContext;
            settings.mAcctManager = new MAPAccountManager(applicationContext);

            // DeviceInfo must exist before any LauncherLibrarySettings getter that asks whether
            // the device is low performance.
            DeviceInfo.createInstance(applicationContext, policy.mWatchForUltraHDChanges);

            if (policy.mInitAnimValues) {
                Resources resources = applicationContext.getResources();
                LauncherLibrarySettings currentSettings = LauncherLibrarySettings.getInstance();
                currentSettings.addAnimInt("Breadcrumb_Appear_Animation_Duration_(ms)",
                                           resources.getInteger(R.integer.bread_crumb_animation_duration_ms));
                currentSettings.addAnimInt("Carousel_Fragment_2d_To_1d_Transition_Duration_(ms)",
                                           resources.getInteger(R.integer.carousel_fragment_2d_to_1d_transition_duration));
                // Half of the zoom list duration, so a 400 ms resource gives 200 ms here; the
                // slide duration uses the same half.
                currentSettings.addAnimInt("1D_to_List_Fade_Duration_(ms)",
                                           resources.getInteger(R.integer.zoom_list_duration_ms) / 2);
                // This reads back the fade value stored just above, so it must stay after that
                // entry; getAnimInt gives 0 for a missing key.
                currentSettings.addAnimInt("Breadcrumb_Vanish_Animation_Duration_(ms)",
                                           currentSettings.getAnimInt("1D_to_List_Fade_Duration_(ms)"));
                currentSettings.addAnimInt("1D_to_List_-_Slide_Duration_(ms)",
                                           resources.getInteger(R.integer.zoom_list_duration_ms) / 2);
                // getDimension returns pixels already scaled by display density, even though the
                // key says dp.
                currentSettings.addAnimPixel("1D_to_List_-_List_Starting_X_(dp)",
                                             resources.getDimension(R.dimen.zoom_list_start_x));
                currentSettings.addAnimPixel("List_to_1D_-_1D_Starting_x_(dp)",
                                             resources.getDimension(R.dimen.carousel_1d_starting_x));
                currentSettings.addAnimInt("List_to_1D_-_Duration_(ms)",
                                           resources.getInteger(R.integer.zoom_list_duration_ms));
                currentSettings.addAnimInt("Global_Nav_-_Duration_to_leave_icon_visible_after_animation_(ms)",
                                           resources.getInteger(R.integer.global_nav_animation_latency_correction_ms));
            }

            if (policy.mInitTextDelimiter) {
                TextDelimiter.init(applicationContext);
            }

            if (policy.mLoadWindowBackground) {
                AppBackgroundManager.registerResourceImages(applicationContext.getApplicationContext());
            }
        }

    }
}
