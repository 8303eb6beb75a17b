// Stand-in for the device-experience provider's contract: the experience the device runs is the
// name of an Experience in the global setting EXPERIENCE_SETTING, which the host sets.
package com.amazon.tv.karma;

public final class Contract {
    public static final String EXPERIENCE_SETTING = "device_experience";

    public enum Experience {
        OFFLINE, FULL
    }
}
