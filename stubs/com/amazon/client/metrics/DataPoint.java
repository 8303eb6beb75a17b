// Stand-in for the device metrics client's data point.
package com.amazon.client.metrics;

public class DataPoint {
    public final String mName;
    public final String mValue;
    public final int mSampleSize;
    public final DataPointType mType;

    public DataPoint(String name, String value, int sampleSize, DataPointType type) {
        mName = name;
        mValue = value;
        mSampleSize = sampleSize;
        mType = type;
    }

    @Override
    public String toString() {
        return mType + ":" + mName + "=" + mValue;
    }
}
