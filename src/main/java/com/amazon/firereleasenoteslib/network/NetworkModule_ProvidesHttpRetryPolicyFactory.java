package com.amazon.firereleasenoteslib.network;

import com.amazon.firereleasenoteslib.exception.NonRetryableException;
import com.amazon.firereleasenoteslib.exception.RetryableException;
import com.amazon.retry.RetryPolicy;
import com.amazon.retry.policies.ExponentialBackoffRetryPolicy;
import com.amazon.retry.policies.RandomAndLessThanDelayPostProcessor;
import com.google.common.collect.ImmutableList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesHttpRetryPolicyFactory implements Factory<RetryPolicy> {
  private final NetworkModule module;

  public NetworkModule_ProvidesHttpRetryPolicyFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Each call builds a new policy. The builder calls without arguments set the library's values, so
   * they are neither visible nor adjustable here. Computed delays pass through
   * RandomAndLessThanDelayPostProcessor with 0.5. checkNotNull guards only Dagger's non-null rule;
   * the result of build() is returned as is.
   */
  @Override
  public RetryPolicy get() {
    // exponential backoff retries for RetryableException; NonRetryableException fails at once
    return Preconditions.checkNotNull(
        new ExponentialBackoffRetryPolicy.Builder()
            .withRecoverableThrowables(RetryableException.class)
            .withImmediatelyUnrecoverableThrowables(
                ImmutableList.copyOf(new Class[] {NonRetryableException.class}))
            .withBackoffCoefficient()
            .withMultiplierMillis()
            .withMaxDelayMillis()
            .withMaxAttempts()
            .withExpirationDurationMillis()
            .withDelayPostProcessor(new RandomAndLessThanDelayPostProcessor(0.5))
            .build(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
