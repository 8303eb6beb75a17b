/*
 * Builds an animation whose velocity moves from the incoming animation's velocity to endSpeed over
 * the given duration. It solves a 2×2 system, embedded in a 3×3 matrix, for the coefficients of a
 * Quartic that starts at position 0.
 */
package com.amazon.tv.animation;

import android.graphics.Matrix;

public final class Accelerate extends Animation
{
    public static Accelerate transition(float duration, float endSpeed, Animation from)
    {
        float vec3X = endSpeed - initialVelocity(from);
        float vec3Y = 0.0F;
        float vec3Z = 0.0F;
        Matrix matrix = new Matrix();
        float[] mat3x3Values = new float[9];
        // Row one requires B·d² + C·d to equal the velocity change, and row two requires the end
        // acceleration 2B·d + C to be 0. After inversion, Quartic gets b = B/3 and c = C/2, so
        // that 3b and 2c equal B and C.
        mat3x3Values[0] = (duration * duration);
        mat3x3Values[1] = duration;
        mat3x3Values[2] = 0.0F;
        mat3x3Values[3] = (2.0F * duration);
        mat3x3Values[4] = 1.0F;
        mat3x3Values[5] = 0.0F;
        mat3x3Values[6] = 0.0F;
        mat3x3Values[7] = 0.0F;
        mat3x3Values[8] = 1.0F;
        matrix.setValues(mat3x3Values);
        matrix.invert(matrix);
        matrix.getValues(mat3x3Values);
        float vec3XScaled = mat3x3Values[0] * vec3X + mat3x3Values[1] * vec3Y + mat3x3Values[2] * vec3Z;
        float vec3YScaled = mat3x3Values[3] * vec3X + mat3x3Values[4] * vec3Y + mat3x3Values[5] * vec3Z;
        float vec3ZScaled = mat3x3Values[6] * vec3X + mat3x3Values[7] * vec3Y + mat3x3Values[8] * vec3Z;
        vec3X = vec3XScaled;
        vec3Y = vec3YScaled;
        vec3Z = vec3ZScaled;
        IInterpolator interp = new Quartic(0.0F, vec3X / 3.0F, vec3Y / 2.0F, initialVelocity(from), 0.0F);
        return new Accelerate(interp, duration);
    }

    private Accelerate(IInterpolator interpolator, float duration)
    {
        super(interpolator, duration);
    }
}
