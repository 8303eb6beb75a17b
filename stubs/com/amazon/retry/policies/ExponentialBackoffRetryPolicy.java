// Stand-in for com.amazon.retry.policies.ExponentialBackoffRetryPolicy of the retry library (not
// available here). The builder methods are named as NetworkModule_ProvidesHttpRetryPolicyFactory
// calls them; the ones without arguments set the constants below. With them the attempts of one
// request end well inside the 30 s that ReleaseNotesEventHandler waits.
package com.amazon.retry.policies;

import com.amazon.retry.RetryPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class ExponentialBackoffRetryPolicy implements RetryPolicy {
    static final double BACKOFF_COEFFICIENT = 2.0;
    static final long MULTIPLIER_MILLIS = 200;
    static final long MAX_DELAY_MILLIS = 2000;
    static final int MAX_ATTEMPTS = 3;
    static final long EXPIRATION_DURATION_MILLIS = 8000;

    private final Builder mBuilder;

    private ExponentialBackoffRetryPolicy(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Delay before attempt n + 1 (n >= 1): multiplier * coefficient^(n - 1), capped, then passed to
     * the post-processor. No attempt starts after the expiration time.
     */
    @Override
    public <T> T call(Callable<T> task) throws Exception {
        final long expiry = System.currentTimeMillis() + mBuilder.mExpirationDurationMillis;
        for (int attempt = 1; ; attempt++) {
            try {
                return task.call();
            } catch (Exception e) {
                if (!isOneOf(e, mBuilder.mRecoverable) || isOneOf(e, mBuilder.mUnrecoverable)
                        || attempt >= mBuilder.mMaxAttempts) {
                    throw e;
                }
                long delay = (long) Math.min(mBuilder.mMaxDelayMillis,
                        mBuilder.mMultiplierMillis * Math.pow(mBuilder.mBackoffCoefficient, attempt - 1));
                if (mBuilder.mDelayPostProcessor != null) {
                    delay = mBuilder.mDelayPostProcessor.process(delay);
                }
                if (System.currentTimeMillis() + delay >= expiry) {
                    throw e;
                }
                Thread.sleep(delay);
            }
        }
    }

    private static boolean isOneOf(Throwable t, List<Class> classes) {
        for (Class c : classes) {
            if (c.isInstance(t)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<Class> mRecoverable = new ArrayList<>();
        private final List<Class> mUnrecoverable = new ArrayList<>();
        private double mBackoffCoefficient;
        private long mMultiplierMillis;
        private long mMaxDelayMillis;
        private int mMaxAttempts = 1;
        private long mExpirationDurationMillis = Long.MAX_VALUE / 2;
        private RandomAndLessThanDelayPostProcessor mDelayPostProcessor;

        public Builder withRecoverableThrowables(Class... throwables) {
            mRecoverable.addAll(Arrays.asList(throwables));
            return this;
        }

        public Builder withImmediatelyUnrecoverableThrowables(Collection<Class> throwables) {
            mUnrecoverable.addAll(throwables);
            return this;
        }

        public Builder withBackoffCoefficient() {
            mBackoffCoefficient = BACKOFF_COEFFICIENT;
            return this;
        }

        public Builder withMultiplierMillis() {
            mMultiplierMillis = MULTIPLIER_MILLIS;
            return this;
        }

        public Builder withMaxDelayMillis() {
            mMaxDelayMillis = MAX_DELAY_MILLIS;
            return this;
        }

        public Builder withMaxAttempts() {
            mMaxAttempts = MAX_ATTEMPTS;
            return this;
        }

        public Builder withExpirationDurationMillis() {
            mExpirationDurationMillis = EXPIRATION_DURATION_MILLIS;
            return this;
        }

        public Builder withDelayPostProcessor(RandomAndLessThanDelayPostProcessor postProcessor) {
            mDelayPostProcessor = postProcessor;
            return this;
        }

        public ExponentialBackoffRetryPolicy build() {
            return new ExponentialBackoffRetryPolicy(this);
        }
    }
}
