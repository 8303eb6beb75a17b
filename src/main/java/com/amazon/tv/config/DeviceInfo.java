/*
 * Identifies the device model, estimates whether memory is low, and, when asked, tracks whether
 * the connected display offers UltraHD modes and reports HDCP version 4. createInstance must run
 * before getInstance, and its first call fixes the context and whether watching is on. With
 * watching on, the constructor computes the UltraHD and HDCP state once and, on UltraHD-capable
 * devices, registers a receiver that recomputes it each time an HDMI sink is plugged in. Each
 * recomputation compares the result with the listener's last known mode and either logs the change
 * or marks it pending.
 */
package com.amazon.tv.config;

import amazon.os.Build;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.android.service.hdmi.AmazonHdmiServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfo {
  /**
   * Later createInstance calls leave this unchanged.
   */
  private static DeviceInfo sInstance;
  private static final String TAG = DeviceInfo.class.getSimpleName();
  public final Context mContext;
  /**
   * Cached getDeviceType result, null until the first lookup.
   */
  private DeviceType mDeviceType;
  /**
   * Supplies the last known UltraHD mode; while null, every refresh treats the previous mode as
   * unknown.
   */
  private IDeviceInfoChangedListener mDeviceChangedHandler;
  private UltraHDSupport mCurrentUltraHDSupport;
  /**
   * Set only when support comes out AVAILABLE while no listener is there to compare against.
   */
  private boolean mHasPendingChangeToUltraHDSupport;
  /**
   * HDCP result of the most recent refresh; stays false when watching is off.
   */
  private boolean mIsHdcp22Supported;

  public static int getPairingTimeout() {
    return 10;
  }

  /**
   * Only the first call builds the instance; a later call with another context or watch flag is
   * ignored.
   */
  public static void createInstance(Context appContext, boolean watchUltraHD)
  {
    if (sInstance == null)
    {
      sInstance = new DeviceInfo(appContext, watchUltraHD);
      return;
    }
  }

  /**
   * Throws until createInstance has run.
   */
  public static DeviceInfo getInstance()
  {
    if (sInstance == null) {
      throw new IllegalStateException("Instance is null");
    }
    return sInstance;
  }

  private DeviceInfo(Context appContext, boolean watchUltraHD)
  {
    mHasPendingChangeToUltraHDSupport = false;
    mIsHdcp22Supported = false;
    mContext = appContext;
    if (watchUltraHD)
    {
      final Context context = mContext;
      // The receiver is registered only on UltraHD-capable devices, but the initial refresh below
      // runs whenever watching is on.
      if (deviceSupportsUltraHD())
      {
        // Re-check UltraHD support whenever an HDMI sink gets plugged in
        context.registerReceiver(new BroadcastReceiver()
        {
          public final void onReceive(Context receiverContext, Intent intent)
          {
            // A missing extras bundle is treated like a missing key, giving state -1.
            Bundle extras = intent.getExtras();
            int plugState;
            if (extras != null) {
              plugState = extras.getInt("state", -1);
            } else {
              plugState = -1;
            }
            String stateName = "Unknown";
            // Only 0 and 1 get names for the log; any other value, including -1, logs as Unknown.
            switch (plugState)
            {
              case 0:
                stateName = "Unplugged";
                break;
              case 1:
                stateName = "Plugged";
            }
            Log.i(DeviceInfo.TAG, "HDMI connection is now " + stateName);
            // Only a plug-in recomputes; an unplug keeps the previous support values.
            if (plugState == 1) {
              refreshUltraHDSupportSettings(receiverContext);
            }
          }
        }, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
      }
      refreshUltraHDSupportSettings(context);
    }
  }

  public final boolean isLowPerformance()
  {
    ActivityManager activityManager = (ActivityManager)mContext.getSystemService("activity");
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    // Dividing bytes by 1024^3 gives GiB. Example: 1,073,741,824 bytes gives 1.0, so the device
    // counts as low performance; 2,147,483,648 bytes gives 2.0, so it does not.
    float totalGb = memoryInfo.totalMem / 1.0737418E+09F;
    Log.i(TAG, "Memory: " + totalGb);
    return totalGb < 1.5D;
  }

  public final DeviceType getDeviceType()
  {
    // The first enum constant whose model equals Build.MODEL wins and is cached, and no match
    // gives INVALID. Example: "AFTMM" matches DEVICE_1534884 before DEVICE_5013850, so this lookup
    // never returns the later constant.
    if (mDeviceType == null)
    {
      DeviceType foundType = DeviceType.INVALID;
      DeviceType[] allTypes = DeviceType.values();
      int count = allTypes.length;
      for (int j = 0;; j++)
      {
        if (j >= count) {
          break;
        }
        DeviceType candidate = allTypes[j];
        if (candidate.mDeviceModel.equals(Build.MODEL))
        {
          foundType = candidate;
          break;
        }
      }
      mDeviceType = foundType;
    }
    return mDeviceType;
  }

  private boolean deviceSupportsUltraHD() {
    PackageManager pm = mContext.getPackageManager();
    // The system feature decides on its own when present; the model list is checked only when it
    // is missing.
    boolean supportsUltraHD = pm.hasSystemFeature("amazon.hardware.ultra_hd");
    if (!supportsUltraHD) {
      // INVALID and any unlisted model reach default and leave the result false.
      switch (getDeviceType()) {
      case SLOANE:
      case MARGO:
      case DEVICE_3885204:
      case DEVICE_1534884:
      case NEEDLE:
      case KEIRA:
      case JOYCE:
      case DEVICE_1739748:
      case BLANCHE:
      case DEVICE_5341696:
      case DEVICE_1709350:
      case DEVICE_1594076:
      case DEVICE_5021858:
      case DEVICE_5013850:
      case ELKA:
      case STARK:
        supportsUltraHD = true;
        break;
      default:
        break;
      }
    }
    return supportsUltraHD;
  }

  /**
   * Worked cases, where the last known value comes from the listener, or is null without one: an
   * equal value logs nothing; null with UNAVAILABLE logs initialization; a differing value with a
   * listener logs the change; no listener with AVAILABLE sets the pending flag. The two support
   * fields are updated on every call.
   */
  private void refreshUltraHDSupportSettings(Context context)
  {
    UltraHDSupport support;
    // Short-circuit evaluation skips the display query on devices without UltraHD capability.
    if (deviceSupportsUltraHD() && queryUltraHDMode(context)) {
      support = UltraHDSupport.AVAILABLE;
    } else {
      support = UltraHDSupport.UNAVAILABLE;
    }
    mCurrentUltraHDSupport = support;
    // HDCP is checked on every refresh, whatever the UltraHD result.
    mIsHdcp22Supported = isHdcp22Supported(context);
    Log.i(TAG, "utlraHD Support determination:" + support.name() + " hdcp2.2:" + mIsHdcp22Supported);
    UltraHDSupport lastKnownSupport = null;
    if (mDeviceChangedHandler != null) {
      lastKnownSupport = mDeviceChangedHandler.getLastKnownUltraHdMode();
    }
    if (lastKnownSupport == null || !lastKnownSupport.equals(mCurrentUltraHDSupport))
    {
      String currentName = mCurrentUltraHDSupport.name();
      if (lastKnownSupport == null && mCurrentUltraHDSupport == UltraHDSupport.UNAVAILABLE)
      {
        Log.i(TAG, "Initializing persistent UltraHD support to " + currentName);
      }
      else if (mDeviceChangedHandler != null)
      {
        Log.i(TAG, "Display mode has changed from " + lastKnownSupport + " -> " + currentName);
      }
      else
      {
        Log.i(TAG, "Display mode has changed from " + lastKnownSupport + " -> " + currentName + " with delayed callback");
        mHasPendingChangeToUltraHDSupport = true;
      }
    }
  }

  /**
   * Below API 23 the modes come from Display.getSupportedModes through reflection; from API 23 on
   * they come from the HDMI system service. Returns true as soon as any mode is at least 2160
   * pixels tall, and false when there are no modes, none qualifies, or a reflection step fails.
   */
  @TargetApi(23)
  private static boolean queryUltraHDMode(Context context)
  {
    String methodName = "getSupportedModes";
    // Only the reflection branch uses this display.
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    if (Build.VERSION.SDK_INT < 23) {
      // Display modes are not public API here, so they are read via reflection
      try
      {
        Method getSupportedModes = Display.class.getMethod(methodName, new Class[0]);
        getSupportedModes.setAccessible(true);
        Class modeClass = Class.forName("android.view.Display$Mode");
        Method getPhysicalHeight = modeClass.getMethod("getPhysicalHeight", new Class[0]);
        getPhysicalHeight.setAccessible(true);
        Object[] modes = (Object[])getSupportedModes.invoke(display, new Object[0]);
        if (modes != null)
        {
          int count = modes.length;
          for (int j = 0; j < count; j++)
          {
            Object mode = modes[j];
            // Each mode's height is read through the reflected getter and unboxed.
            int height = ((Integer)getPhysicalHeight.invoke(mode, new Object[0])).intValue();
            boolean isUltraHD = height >= 2160;
            if (isUltraHD) {
              return true;
            }
          }
        }
      }
      catch (NoSuchMethodException e) {
        // Each caught reflection failure is logged and leads to the false at the end.
        Log.e(TAG, methodName + "()", e);
      }
      catch (IllegalAccessException e) {
        Log.e(TAG, methodName + "()", e);
      } catch (InvocationTargetException e) {
        Log.e(TAG, methodName + "()", e);
      } catch (ClassNotFoundException e) {
        Log.e(TAG, methodName + "()", e);
      }
    } else {
      Display.Mode[] modes = ((AmazonHdmiServiceManager)context.getSystemService("AmazonHdmiService")).getAllSupportedModes();
      if (modes != null)
      {
        for (Display.Mode mode : modes)
        {
          if (mode.getPhysicalHeight() >= 2160) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * True only when the current HDCP version equals 4. It is read by reflection on Display below
   * API 23 and from the HDMI system service from API 23 on; any caught reflection failure yields
   * false.
   */
  @TargetApi(23)
  private static boolean isHdcp22Supported(Context context)
  {
    boolean supported;
    if (Build.VERSION.SDK_INT < 23) {
      Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
      try
      {
        Method getCurrentHdcpVersion = Display.class.getMethod("getCurrentHdcpVersion", new Class[0]);
        getCurrentHdcpVersion.setAccessible(true);
        int version = ((Integer)getCurrentHdcpVersion.invoke(display, new Object[0])).intValue();
        supported = version == 4;
      }
      catch (InvocationTargetException e)
      {
        Log.e(TAG, "getCurrentHdcpVersion()", e);
        supported = false;
      }
      catch (NoSuchMethodException e)
      {
        Log.e(TAG, "getCurrentHdcpVersion()", e);
        supported = false;
      }
      catch (IllegalAccessException e)
      {
        Log.e(TAG, "getCurrentHdcpVersion()", e);
        supported = false;
      }
    }
    else
    {
      AmazonHdmiServiceManager hdmiService = (AmazonHdmiServiceManager)context.getSystemService("AmazonHdmiService");
      supported = hdmiService.getCurrentHdcpVersion() == 4;
    }
    return supported;
  }

  @Deprecated
  public static enum UltraHDSupport
  {
    UNAVAILABLE,  AVAILABLE;
    private UltraHDSupport() {}
  }

  /**
   * A null return is handled as no prior value, which can lead to the initialization log.
   */
  @Deprecated
  public static abstract interface IDeviceInfoChangedListener
  {
    public abstract UltraHDSupport getLastKnownUltraHdMode();
  }
/**
 * Maps each Build.MODEL string to a second identifier string and a number, and only the model
 * takes part in the lookup. Model strings repeat: AFTMM and AFTSO001 each appear twice.
 */
@Deprecated
public static enum DeviceType {
    /**
     * Fallback when no model matches.
     */
    INVALID("Invalid", "Invalid", 1),
    DEVICE_148("AFTM", "ADVBD696BHNV5", 148),
    DEVICE_1534884("AFTMM", "AKPGW064GI9HE", 1534884),
    SLOANE("AFTS", "A12GXV8XMS007S", 112),
    BUELLER("AFTB", "A2E0SNTXJVT7WK", 144),
    TANK("AFTT", "A2LWARUGJLBYEW", 487),
    MARGO("AFTRS", "AGHZIK8D6X7QR", 537),
    KEIRA("AFTKMST12", "A1F8D55J0FWDTN", 753),
    JOYCE("AFTJMST12", "AP4RS91ZQ0OOI", 855),
    BLANCHE("AFTBAMR311", "A1P7E7V3FCZKU6", 752),
    ELKA("AFTEAMR311", "AFF5OAL5E3DIU", 854),
    STARK("AFTA", "A3HF4YRA2L7XGC", 672),
    NEEDLE("AFTN", "A2GFL5ZMWNE0PX", 632),
    DEVICE_3885204("AFTSO001", "A3SUJTTQGF9GNF", 3885204),
    DEVICE_1594062("AFTSO001", "A346DYAAR4WSNS", 1594062),
    DEVICE_1709350("AFTWI001", "ARJHEDRXLP6DM", 1709350),
    DEVICE_1594076("AFTEU014", "A93SQJNJQLDSS", 1594076),
    DEVICE_5021858("AFTEUFF014", "A1AGU0A4YA5RF9", 5021858),
    DEVICE_5341696("AFTDCT31", "AN630UQPG2CA4", 5341696),
    DEVICE_6270204("AFTTIFF43", "A8MCGN45KMHDH", 6270204),
    DEVICE_6270202("AFTTI43", "A33S43L213VSHQ", 6270202),
    DEVICE_5073418("AFTTIFF55", "A2NYIDFQSJW39B", 5073418),
    DEVICE_3885214("AFTEU011", "A2WJI2JG7UW2O1", 3885214),
    DEVICE_1739748("AFTR", "A2JKHJ0PX4J3L3", 1739748),
    DEVICE_5013850("AFTMM", "A2WV8TTM37P2CB", 5013850),
    DEVICE_5077308("AFTSS", "A31DTMEEVDDOIV", 5077308),
    DEVICE_5085200("AFTSSS", "A265XOI9586NML", 5085200),
    DEVICE_5249280("AFSMWI", "A30OJ8LMIAF6GP", 5249280),
    DEVICE_1551036("AFTLE", "A8460TGQE1FL7", 1551036),
    DEVICE_5074398("AFTBU001", "A3MTL1JKF2IXY3", 5074398),
    DEVICE_5348806("AFTPR001", "A2FDUYD6UQ1BQ", 5348806),
    DEVICE_5182030("AFTLFT962X3", "A23OB0X4CSIURJ", 5182030),
    DEVICE_5085522("AFTLBT962E2", "A1D8YU8R1NDU9J", 5085522),
    DEVICE_5183232("AFTSKI001", "A1J1VLGWV5DNH8", 5183232),
    DEVICE_5363960("AFTDUR001", "AX3IM6H23Z3E9", 5363960),
    DEVICE_5364652("AFTDOL001", "AJARKPEHE66NN", 5364652),
    DEVICE_5361324("AFTAME001", "A1LC8PD6F18B9D", 5361324),
    DEVICE_5177546("AFTGRO001", "A36URTS2ZYZ2VH", 5177546),
    DEVICE_5177410("AFTKING", "AO41ONMTRU6WE", 5177410),
    DEVICE_5363466("AFTSMST22", "A11LTYHMUA9IVC", 5363466),
    DEVICE_5087430("AFTWMST22", "AS9PISHXYUKN3", 5087430),
    DEVICE_5542406("AFTL4MST22", "A3PP231UA7WSGV", 5542406),
    DEVICE_5180112("AFTLFMST22", "A38XLO5JMXD34F", 5180112),
    DEVICE_5098280("AFTHA001", "A2MGXR8OYP6PPI", 5098280),
    DEVICE_5568582("AFTHA003", "A1GAVERFF7K6QE", 5568582),
    DEVICE_5565018("AFTHA002", "A3GX5HW2XVSRYM", 5565018),
    DEVICE_5426790("AFTANNA0", "AHCEDGRIFN5RP", 5426790),
    DEVICE_5145450("AFTMON002", "A2JVGI9LPO2C46", 5145450),
    DEVICE_5566172("AFTMON001", "AQRMMA6JEEZF", 5566172),
    DEVICE_5208958("AFTKA", "A3EVMLQTU6WL1W", 5208958),
    DEVICE_5513428("AFTJULI1", "A3N03DFW19H57L", 5513428),
    DEVICE_BOX("AFTBOXE1", "A3N03DFW19H57L", 5513428),
    DEVICE_5785474("AFTSHAD1", "A344VUVLX0R7YR", 5785474),
    DEVICE_5834132("AFTALMO", "A3IKB0DFR7GKZW", 5834132),
    DEVICE_6798184("AFTMAN001", "A3OR42JVG52D5C", 6798184),
    DEVICE_6567418("AFTGAZL", "A1VGB7MHSIEYFK", 6567418),
    DEVICE_5517626("AFTKA002", "AXLL9HLUCP9OP", 5517626),
    DEVICE_5517380("AFTKAUK002", "A2AFH666ZTTTE8", 5517380),
    DEVICE_5517526("AFTKAUK001", "A3D5JL73E6MKZ1", 5517526),
    DEVICE_5568214("AFTKADE001", "ADOUDFQX2QVX0", 5568214),
    DEVICE_7184914("AFTSHN01", "ATTOT0OOKAFEW", 7184914),
    DEVICE_8438428("AFTMD001", "AZZXWAJYUB122", 8438428),
    DEVICE_6872526("AFTHA004", "A359HI7OGMDZRV", 6872526),
    DEVICE_7489204("AFTMV00", "A100D3AIQH6D4W", 7489204),
    DEVICE_8376866("AFTCON001", "A7QA44WH9WA8J", 8376866);

    private final String mDeviceId;
    private final String mDeviceModel;
    /**
     * Not unique: DEVICE_BOX and DEVICE_5513428 share 5513428 and the same identifier string while
     * their models differ.
     */
    public final int mId;
    /**
     * Arguments come in the order model, identifier string, number, and the constants above follow
     * that order.
     */
    private DeviceType(String deviceModel, String deviceId, int id)
    {
      mDeviceId = deviceId;
      mDeviceModel = deviceModel;
      mId = id;
    }
  }
}
