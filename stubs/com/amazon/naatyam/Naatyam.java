// Stand-in for the partner-management policy client. A device is partner managed when the host
// has put the policy's key values in sKeyValues.
package com.amazon.naatyam;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Naatyam {
    public static final Map<String, Object> sKeyValues = new HashMap<String, Object>();

    public static Naatyam getInstance(Context context) throws PartnerManagementPolicyException {
        return new Naatyam();
    }

    public boolean isPartnerManagedDevice() throws PartnerManagementPolicyException {
        return !sKeyValues.isEmpty();
    }

    public Policy getPolicy() throws PartnerManagementPolicyException {
        return sKeyValues.isEmpty() ? null : new Policy(new HashMap<String, Object>(sKeyValues));
    }
}
