// Stand-in for the partner-management policy client's error.
package com.amazon.naatyam;

public class PartnerManagementPolicyException extends Exception {
    public PartnerManagementPolicyException(String message) {
        super(message);
    }
}
