/*
 * Builds an animation that brakes at a constant rate from a start velocity and comes to rest
 * endPosition away from position 0.
 */
package com.amazon.tv.animation;

public final class Decelerate extends Animation
{
    public final float mDuration;

    public static Decelerate transition(float endPosition, Animation currentAnimation)
    {
        return transition(endPosition, initialVelocity(currentAnimation));
    }

    public static Decelerate transition(float endPosition, float startVelocity)
    {
        float lag = endPosition - 0.0F;
        float acceleration;
        float duration;
        if (Math.abs(lag) <= 1.E-006F)
        {
            acceleration = 0.0F;
            duration = 0.0F;
        }
        else
        {
            // From v² = 2·a·s with final velocity 0, a = −v²/(2·lag) and the stop time is −v/a.
            // For v = 100 and lag = 50, a = −100 and duration = 1. A lag within 1e−6 of 0 gives a
            // zero-length animation.
            acceleration = (0.0F - startVelocity * startVelocity) / (lag * 2.0F);
            duration = (0.0F - startVelocity) / acceleration;
        }
        IInterpolator interp = new SimpleMotion(startVelocity, acceleration);
        return new Decelerate(interp, duration);
    }

    private Decelerate(IInterpolator interpolator, float duration)
    {
        super(interpolator, duration);
        this.mDuration = duration;
    }
}
