/*
 * Polynomial interpolator: position is a·t⁴ + b·t³ + c·t² + d·t + e, and velocity is its
 * derivative. So coeff4 is the position at time 0, and coeff3 is the velocity there.
 */
package com.amazon.tv.animation;

public final class Quartic implements IInterpolator
{
    private final float a;
    private final float c;
    private final float b;
    private final float d;
    private final float e;

    public Quartic(float coeff0, float coeff1, float coeff2, float coeff3, float coeff4)
    {
        this.a = coeff0;
        this.b = coeff1;
        this.c = coeff2;
        this.d = coeff3;
        this.e = coeff4;
    }

    public final float position(double time)
    {
        return (float)(this.a * time * time * time * time + this.b * time * time * time + this.c * time * time + this.d * time + this.e);
    }

    public final float velocity(double time)
    {
        return (float)(4.0F * this.a * time * time * time + 3.0F * this.b * time * time + 2.0F * this.c * time + this.d);
    }
}
