// Stand-in for the device's HDMI service: no display is attached, so it knows no modes and no HDCP.
package com.amazon.android.service.hdmi;

import android.view.Display;

public class AmazonHdmiServiceManager {
    public Display.Mode[] getAllSupportedModes() {
        return new Display.Mode[0];
    }

    public int getCurrentHdcpVersion() {
        return 0;
    }
}
