// Stand-in for the device metrics client's data point types: counter, timer, discrete value.
package com.amazon.client.metrics;

public enum DataPointType {
    CT, TI, DV
}
