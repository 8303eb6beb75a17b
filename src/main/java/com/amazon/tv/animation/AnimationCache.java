/*
 * Pool of reusable animations of one type. The constructor prefills 25 instances from the factory,
 * and owning classes such as Arrive move instances between the free list and the used set
 * directly.
 */
package com.amazon.tv.animation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AnimationCache<T extends Animation>
{
    private static int COUNT = 0;
    private static final String TAG = AnimationCache.class.getSimpleName();
    final AnimationFactory<T> mAnimationFactory;
    final int mDesiredSize;
    final ArrayList<T> mFreeAnimations;
    /**
     * Compared with a released animation's class to decide whether that animation can be reused as
     * this pool's type.
     */
    final Class mGenericType;
    final Set<T> mUsedAnimations;

    public AnimationCache(Class<T> genericType, AnimationFactory<T> animationFactory)
    {
        this.mUsedAnimations = new HashSet();
        this.mAnimationFactory = animationFactory;
        this.mFreeAnimations = new ArrayList(25);
        this.mDesiredSize = 25;
        this.mGenericType = genericType;

        for (int i = 0; i < mDesiredSize; ++i)
        {
            mFreeAnimations.add(mAnimationFactory.create());
        }
    }

    public static interface AnimationFactory<T extends Animation>
    {
        T create();
    }
}
