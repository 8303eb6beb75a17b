// Stand-in for com.amazon.retry.policies.RandomAndLessThanDelayPostProcessor of the retry library
// (not available here): jitter that spreads the retries of many devices.
package com.amazon.retry.policies;

import java.util.concurrent.ThreadLocalRandom;

public class RandomAndLessThanDelayPostProcessor {
    private final double mRandomFactor;

    /**
     * @param randomFactor the part of each delay that is random: 0.5 turns a delay d into a random
     *                     delay in [d / 2, d].
     */
    public RandomAndLessThanDelayPostProcessor(double randomFactor) {
        mRandomFactor = randomFactor;
    }

    long process(long delayMillis) {
        return delayMillis - (long) (delayMillis * mRandomFactor * ThreadLocalRandom.current().nextDouble());
    }
}
