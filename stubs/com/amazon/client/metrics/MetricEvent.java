// Stand-in for the device metrics client's event: a program, a source and its data points.
package com.amazon.client.metrics;

import java.util.ArrayList;
import java.util.List;

public class MetricEvent {
    public final String mProgram;
    public final String mSource;
    public final List<DataPoint> mDataPoints = new ArrayList<DataPoint>();

    MetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    public void addCounter(String name, double value) {
        mDataPoints.add(new DataPoint(name, String.valueOf(value), 1, DataPointType.CT));
    }

    public void addTimer(String name, double value) {
        mDataPoints.add(new DataPoint(name, String.valueOf(value), 1, DataPointType.TI));
    }

    public void addDataPoint(DataPoint dataPoint) throws MetricsException {
        if (dataPoint.mName == null || dataPoint.mValue == null) {
            throw new MetricsException("Data point needs a name and a value");
        }
        mDataPoints.add(dataPoint);
    }

    @Override
    public String toString() {
        return mProgram + "/" + mSource + " " + mDataPoints;
    }
}
