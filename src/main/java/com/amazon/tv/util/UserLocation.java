package com.amazon.tv.util;

/**
 * Represents the location for the user on the particular device. This class is a POJO but provides
 * hashCode and equals methods for use in storing in sets and comparing with other UserLocation
 * objects.
 */
public final class UserLocation {

    /**
     * ISO country code for the country that is the domain of residence for the user.
     */
    public String mCountryOfResidence;

    /**
     * Preferred marketplace identifier for the user.
     */
    public String mPreferredMarketplace;

    /**
     * Instantiates a user location.
     */
    public UserLocation(String countryOfResidence, String preferredMarketplace) {
        mCountryOfResidence = countryOfResidence;
        mPreferredMarketplace = preferredMarketplace;
    }

    /**
     * Null fields count as 0, matching equals. The fields are public and mutable; one changed
     * while in a hash set makes the entry unreachable.
     */
    @Override
    public final int hashCode() {
        int hashCode = 0;
        hashCode = (31 * hashCode) + ((mCountryOfResidence != null) ? mCountryOfResidence.hashCode() : 0);
        hashCode = (31 * hashCode) + ((mPreferredMarketplace != null) ? mPreferredMarketplace.hashCode() : 0);
        return hashCode;
    }

    @Override
    public final boolean equals(Object obj) {
        // Requires the exact same class. Fields are compared null-safely, so two locations with
        // both fields null are equal.
        boolean equal = false;
        if (this != obj) {
            if ((null != obj) && (getClass() == obj.getClass())) {
                UserLocation other = ((UserLocation) obj);
                equal = ((((mCountryOfResidence != null) ? mCountryOfResidence.equals(other.mCountryOfResidence)
                        : (other.mCountryOfResidence == null))) && (((mPreferredMarketplace != null) ? mPreferredMarketplace.equals(other.mPreferredMarketplace)
                        : (other.mPreferredMarketplace == null))));
            }
        } else {
            equal = true;
        }

        return equal;
    }
}
