// Stand-in for the analytics client's event properties: a plain map of what was put.
package com.amazon.ceviche;

import java.util.Map;
import java.util.TreeMap;

public class EventProps {
    private final Map<String, Object> mValues = new TreeMap<String, Object>();

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public void putStringMap(String key, Map<String, String> value) {
        mValues.put(key, new TreeMap<String, String>(value));
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
