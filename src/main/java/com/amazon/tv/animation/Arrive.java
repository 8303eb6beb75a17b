/*
 * Pooled animation that moves from a start position to an end position in a given time, starting
 * at a given or inherited velocity. It arrives with zero velocity and zero acceleration.
 * transition solves a 3×3 system for the Quartic's higher coefficients, then reuses the release
 * animation or takes one from the shared cache. The scratch vector and matrix are static and
 * shared across calls.
 */
package com.amazon.tv.animation;

import android.graphics.Matrix;

public class Arrive extends Animation
{
    private static final AnimationCache<Arrive> sAnimationCache = new AnimationCache<>(Arrive.class, new AnimationCache.AnimationFactory()
    {
        public final Animation create()
        {
            return new Arrive();
        }
    });
    private static final Vec3 sVec3 = new Vec3(0.0F, 0.0F, 0.0F);
    private static final Matrix sMatrix = new Matrix();
    private static final float[] sMatrixValues = new float[9];

    private Arrive() {}

    public static Arrive transition(float duration, float startPosition, float endPosition, Animation release)
    {
        // This overload starts from rest.
        return transition(duration, startPosition, endPosition, 0.0F, release);
    }

    public static Arrive transition(float duration, float startPosition, float endPosition, Animation from, Animation release)
    {
        // from is released here unless it is also the release argument, which the last overload
        // reuses or releases.
        if (from != release && from != null)
        {
            from.release();
        }
        return transition(duration, startPosition, endPosition, initialVelocity(from), release);
    }

    public static Arrive transition(float duration, float startPosition, float endPosition, float initialVelocity, Animation release)
    {
        sVec3.x = 0.0F - initialVelocity;
        sVec3.y = 0.0F;
        sVec3.z = (endPosition - startPosition - initialVelocity * duration);
        sMatrix.reset();
        // Row one sets end velocity X·d³ + Y·d² + Z·d + v0 to 0. Row two sets end acceleration
        // 3X·d² + 2Y·d + Z to 0. Row three makes the displacement equal endPosition −
        // startPosition. Quartic then gets X/4, Y/3 and Z/2, so that its derivatives match these
        // terms.
        sMatrixValues[0] = (duration * duration * duration);
        sMatrixValues[1] = duration * duration;
        sMatrixValues[2] = duration;
        sMatrixValues[3] = (3.0F * duration * duration);
        sMatrixValues[4] = (2.0F * duration);
        sMatrixValues[5] = 1.0F;
        sMatrixValues[6] = (duration * duration * duration * duration / 4.0F);
        sMatrixValues[7] = (duration * duration * duration / 3.0F);
        sMatrixValues[8] = (duration * duration / 2.0F);
        sMatrix.setValues(sMatrixValues);
        sMatrix.invert(sMatrix);
        sMatrix.getValues(Vec3.sMat3x3Values);
        float transformedX = Vec3.sMat3x3Values[0] * sVec3.x + Vec3.sMat3x3Values[1] * sVec3.y + Vec3.sMat3x3Values[2] * sVec3.z;
        float transformedY = Vec3.sMat3x3Values[3] * sVec3.x + Vec3.sMat3x3Values[4] * sVec3.y + Vec3.sMat3x3Values[5] * sVec3.z;
        float transformedZ = Vec3.sMat3x3Values[6] * sVec3.x + Vec3.sMat3x3Values[7] * sVec3.y + Vec3.sMat3x3Values[8] * sVec3.z;
        sVec3.x = transformedX;
        sVec3.y = transformedY;
        sVec3.z = transformedZ;
        IInterpolator interp = new Quartic(sVec3.x / 4.0F, sVec3.y / 3.0F, sVec3.z / 2.0F, initialVelocity, startPosition);
        Animation animation;
        if (release != null)
        {
            // Reuse the released animation directly when it is an Arrive
            if (sAnimationCache.mGenericType.equals(release.getClass()))
            {
                animation = release;
                animation.setInterpolator(interp);
                animation.setDuration(duration);
                animation.reset();
                return (Arrive) animation;
            }
            // A release animation of another type goes back to its own pool before a pooled Arrive
            // is taken.
            release.release();
        }
        // When the free list is empty, the factory creates a new Arrive, so the pool can grow past
        // its 25 prefilled instances.
        if (sAnimationCache.mFreeAnimations.isEmpty())
        {
            animation = sAnimationCache.mAnimationFactory.create();
        }
        else
        {
            animation = sAnimationCache.mFreeAnimations.remove(sAnimationCache.mFreeAnimations.size() - 1);
        }
        sAnimationCache.mUsedAnimations.add((Arrive) animation);
        animation.setInterpolator(interp);
        animation.setDuration(duration);
        animation.reset();
        return (Arrive) animation;
    }

    public final void release()
    {
        // Only an animation currently in the used set returns to the free list, so releasing twice
        // adds no duplicate. Once the free list holds more than 25, a released instance is
        // dropped.
        if (sAnimationCache.mUsedAnimations.remove(this)
                && sAnimationCache.mFreeAnimations.size() <= sAnimationCache.mDesiredSize)
        {
            sAnimationCache.mFreeAnimations.add(this);
        }
    }
}
