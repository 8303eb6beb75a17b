/*
 * Constant-acceleration motion from position 0: position is v0·t + a·t²/2 and velocity is v0 +
 * a·t. For v0 = 100 and a = −100, t = 1 gives position 50 and velocity 0.
 */
package com.amazon.tv.animation;

public final class SimpleMotion implements IInterpolator
{
    private final float a;
    private final float s0;
    private final float v0;

    public SimpleMotion(float velocity, float accel)
    {
        this.s0 = 0.0F;
        this.v0 = velocity;
        this.a = accel;
    }

    public final float position(double time)
    {
        return (float)(this.s0 + this.v0 * time + 0.5D * this.a * time * time);
    }

    public final float velocity(double time)
    {
        return (float)(this.v0 + this.a * time);
    }
}
