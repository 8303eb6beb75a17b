/*
 * Maps input time through a steep curve before the inflection point 0.142 and a 1.8-power curve
 * after it. Both branches give about 0.118 at 0.142, so the curve is continuous there. Input 0
 * gives about −0.005 and input 1 gives 1.088.
 */
package com.amazon.tv.animation;

import android.view.animation.Interpolator;

public final class DecelerateAccelerateInterpolator implements Interpolator
{
    private final float mInflectionPoint;

    public DecelerateAccelerateInterpolator()
    {
        this.mInflectionPoint=0.142f;
    }

    public final float getInterpolation(float input)
    {
        if(input < this.mInflectionPoint)
            return (float)(1.0d - Math.pow(0.792d - input, 8.0d) - 0.85d);
        else
            return (float)(Math.pow(input, 1.8d) + 0.08835d);
    }
}
