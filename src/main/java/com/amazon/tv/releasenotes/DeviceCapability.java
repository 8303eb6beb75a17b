package com.amazon.tv.releasenotes;

/**
 * Represents capabilities of this device. This helps the app in deciding whether certain features
 * can be provided or not.
 */
public final class DeviceCapability {
    /**
     * Determines whether profiles feature is supported or not.
     * @return {@code true} if profiles is supported, {@code false} if not
     */
    public static boolean isProfilesFeatureSupported() {
        // Reads the application singleton, so this must not be called before
        // ReleaseNotesApplication.onCreate has set it.
        return Utils.isFullExperience(ReleaseNotesApplication.getInstance());
    }
}
