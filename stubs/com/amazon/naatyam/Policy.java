// Stand-in for a partner-management policy: its key values.
package com.amazon.naatyam;

import java.util.Map;

public class Policy {
    private final Map<String, Object> mKeyValues;

    Policy(Map<String, Object> keyValues) {
        mKeyValues = keyValues;
    }

    public Map<String, Object> getKeyValues() {
        return mKeyValues;
    }
}
