// Stand-in for the device model info service; the country of purchase is the system property that
// the host sets.
package com.amazon.android.devicemodelinfo;

import android.os.SystemProperties;

public class DeviceModelInfoManager {
    public String getCountryOfPurchase() {
        return SystemProperties.get("ro.product.country_of_purchase");
    }
}
