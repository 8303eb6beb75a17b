package com.amazon.tv.animation;

/**
 * A motion over time: the position reached and the velocity at a given time.
 */
public interface IInterpolator
{
    float position(double time);

    float velocity(double time);
}
