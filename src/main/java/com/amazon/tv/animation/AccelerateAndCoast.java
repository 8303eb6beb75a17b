/*
 * Runs an Accelerate phase and, once it completes, replaces it with a Coast that continues from it
 * with an effectively unbounded duration.
 */
package com.amazon.tv.animation;

public final class AccelerateAndCoast extends AnimationSequence
{
    private final float mCoastDuration;
    private boolean mSteadyState;

    private AccelerateAndCoast(float accelDuration, float endSpeed, Animation from)
    {
        this.mSteadyState = false;
        this.mCurrentAnimation = Accelerate.transition(accelDuration, endSpeed, from);
        this.mCoastDuration = Float.MAX_VALUE;
    }

    public static AccelerateAndCoast transition(float accelDuration, float endSpeed, Animation from)
    {
        return new AccelerateAndCoast(accelDuration, endSpeed, from);
    }

    public final float update()
    {
        float position = this.mCurrentAnimation.update();
        // The switch happens after this frame's position has been read, so the Coast takes over on
        // the next call; mSteadyState stops it from being replaced again.
        if (!this.mSteadyState && this.mCurrentAnimation.isComplete())
        {
            this.mSteadyState = true;
            this.mCurrentAnimation = Coast.transition(this.mCoastDuration, this.mCurrentAnimation);
        }
        return position;
    }
}
