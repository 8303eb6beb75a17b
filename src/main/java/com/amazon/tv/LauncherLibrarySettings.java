/*
 * Process-wide settings singleton for the launcher library: init fills in the context, account
 * manager and named animation defaults, and callers read them back by key. The static feature
 * queries either return fixed values or depend on DeviceInfo's low-performance check, so
 * DeviceInfo must be created first.
 */
package com.amazon.tv;

import android.content.Context;
import android.util.ArrayMap;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.SettingsBase;

public class LauncherLibrarySettings extends SettingsBase
{
    private static final String TAG = LauncherLibrarySettings.class.getSimpleName();
    /**
     * Created eagerly when the class loads; the public constructor still allows separate instances
     * that do not share this state.
     */
    private static final LauncherLibrarySettings sInstance = new LauncherLibrarySettings();
    private final ArrayMap<String, Integer> mDefaultAnimIntegers;
    private final ArrayMap<String, Float> mDefaultAnimFloats;
    private final ArrayMap<String, Float> mDefaultAnimPixels;
    private final ArrayMap<String, Float> mDefaultAnimFontPixels;
    MAPAccountManager mAcctManager;
    Context mContext;

    public LauncherLibrarySettings()
    {
        // These are initial capacities only; the maps grow as needed, and adding a key again
        // overwrites its earlier value.
        this.mDefaultAnimIntegers = new ArrayMap(16);
        this.mDefaultAnimFloats = new ArrayMap();
        this.mDefaultAnimPixels = new ArrayMap(8);
        this.mDefaultAnimFontPixels = new ArrayMap();
    }

    public static LauncherLibrarySettings getInstance()
    {
        return sInstance;
    }

    public final void addAnimInt(String key, Integer value)
    {
        this.mDefaultAnimIntegers.put(key, value);
    }

    public final void addAnimPixel(String key, Float value)
    {
        this.mDefaultAnimPixels.put(key, value);
    }

    public final int getAnimInt(String key)
    {
        // An unknown key gives 0 without calling getInt; a known key passes its stored value to
        // getInt as the default.
        return this.mDefaultAnimIntegers.containsKey(key) ? getInt(key, mDefaultAnimIntegers.get(key)) : 0;
    }

    @Deprecated
    public static boolean isUpButtonGoingBackIn1d()
    {
        return true;
    }

    @Deprecated
    public static boolean getLoadLeftToRight()
    {
        return true;
    }

    @Deprecated
    public static boolean getNavLeftBehaviorIsBack()
    {
        return true;
    }

    @Deprecated
    public static boolean getShowShimmerAnimation()
    {
        return true;
    }

    public static int getBackgroundResourceId()
    {
        // Low-performance devices get a plain solid background instead of the shrunk home
        // background.
        return DeviceInfo.getInstance().isLowPerformance() ? R.drawable.activity_solid_background : R.drawable.home_bg_shrunk;
    }

    public static boolean getDrawSelectedShadowDecorations1D()
    {
        if (DeviceInfo.getInstance().isLowPerformance())
        {
            // Selected shadows are drawn on low-performance devices as well
        }
        // This returns true on every device; the low-performance check does not change the result.
        return true;
    }

    public static boolean getDrawShadowDecorations()
    {
        boolean drawShadows;
        if (DeviceInfo.getInstance().isLowPerformance())
        {
            drawShadows = false;
        }
        else
        {
            drawShadows = true;
        }
        return drawShadows;
    }

    public static boolean getCrossFadeMiniDetails()
    {
        boolean crossFade;
        if (DeviceInfo.getInstance().isLowPerformance())
        {
            crossFade = false;
        }
        else
        {
            crossFade = true;
        }
        return crossFade;
    }
}
