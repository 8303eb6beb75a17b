/*
 * Shows a press effect on a view. start plays a bounce view animation. While it runs, onDraw
 * paints an optional nine-patch background whose alpha follows that animation's interpolator: it
 * fades in over the down duration, then out over the up duration. The animation listener and a
 * timer task switch between these phases through mDirection, mStart and mDuration. When the view
 * animation ends, the caller's onClickFinished is posted to the view.
 */
package com.amazon.tv.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.amazon.tv.uilibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public final class ClickAnimation
{
    /**
     * 0 when idle, 1 while the background fades in, −1 while it fades out.
     */
    int mDirection;
    final int mDownDuration;
    long mDuration;
    private final Rect mClipBounds;
    public NinePatchDrawable mBackground;
    private final android.view.animation.Animation mAnimation;
    private final android.view.animation.Animation.AnimationListener mAnimationListener;
    Listener mListener;
    final View mView;

    final int mUpDuration;
    long mStart;

    public ClickAnimation(View view, AttributeSet attributeSet)
    {
        this.mDirection = 0;
        this.mClipBounds = new Rect();
        this.mStart = 0L;
        this.mDuration = 0L;
        this.mListener = null;
        this.mBackground = null;
        this.mAnimationListener = new android.view.animation.Animation.AnimationListener()
        {
            public final void onAnimationStart(android.view.animation.Animation animation)
            {
                // mDuration is set before the timer is scheduled, so the switch to fade-out fires
                // mDownDuration ms after the start. A new Timer is created on every click, and its
                // task runs on the Timer's own thread, which the task ends by cancelling the Timer.
                ClickAnimation.this.mDirection = 1;
                ClickAnimation.this.mDuration = ClickAnimation.this.mDownDuration;
                ClickAnimation.this.mStart = System.currentTimeMillis();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    public final void run()
                    {
                        // This runs on the Timer's thread and writes fields that onDraw reads on
                        // the UI thread.
                        ClickAnimation.this.mDirection = -1;
                        ClickAnimation.this.mDuration = ClickAnimation.this.mUpDuration;
                        ClickAnimation.this.mStart = System.currentTimeMillis();
                        timer.cancel();
                    }
                }, ClickAnimation.this.mDuration);
            }

            public final void onAnimationEnd(android.view.animation.Animation animation)
            {
                // Resetting to 0 lets start accept the next click and stops onDraw from painting
                // the background.
                ClickAnimation.this.mDirection = 0;
                ClickAnimation.this.mView.post(new Runnable()
                {
                    public final void run()
                    {
                        if (ClickAnimation.this.mListener != null)
                        {
                            ClickAnimation.this.mListener.onClickFinished();
                        }
                    }
                });
            }

            public final void onAnimationRepeat(android.view.animation.Animation animation)
            {
            }
        };

        Context context = view.getContext();
        Resources resources = view.getResources();
        this.mView = view;
        this.mAnimation = AnimationUtils.loadAnimation(context, R.anim.click_bounce_animation);
        this.mDownDuration = resources.getInteger(R.integer.click_down_duration_ms);
        this.mUpDuration = resources.getInteger(R.integer.click_up_duration_ms);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ClickAnimation);
        // With −1 as the default, a missing attribute leaves mBackground null; the result is cast,
        // so the attribute must name a nine-patch.
        int backgroundId = typedArray.getResourceId(R.styleable.ClickAnimation_click_background, -1);
        if (backgroundId > 0)
        {
            this.mBackground = (NinePatchDrawable)(this.mView.getResources().getDrawable(backgroundId));
        }
        else
        {
            this.mBackground = null;
        }
        // Recycling must come after the last attribute read.
        typedArray.recycle();
    }

    public final boolean start(Listener listener)
    {
        boolean animated;

        // A click during a running one is ignored and returns false, and the listener is kept.
        if (this.mDirection == 0)
        {
            this.mListener = listener;
            if (this.mAnimation != null)
            {
                // Resetting rewinds the shared animation so it can start again; its
                // onAnimationStart then sets the direction and schedules the switch to fading out.
                this.mAnimation.reset();
                this.mAnimation.setAnimationListener(this.mAnimationListener);
                this.mView.startAnimation(this.mAnimation);
                animated = true;
            }
            else
            {
                animated = false;
            }
        }
        else
        {
            animated = false;
        }
        return animated;
    }

    public final void onDraw(Canvas canvas)
    {
        if (this.mBackground != null && this.mDirection != 0)
        {
            // Elapsed time is capped at mDuration, so percent stays between 0 and 1. For example,
            // 60 ms into a 120 ms phase gives 0.5; 90 ms into fading out gives 1 − 0.75 = 0.25.
            float percent = (float)Math.min(System.currentTimeMillis() - this.mStart, this.mDuration) / (float)this.mDuration;
            if (this.mDirection < 0)
            {
                percent = 1.0F - percent;
            }
            float alpha = this.mAnimation.getInterpolator().getInterpolation(percent);
            // Alpha below 1/255 skips drawing, but invalidate still requests the next frame.
            if ((int)(255.0F * alpha) > 0)
            {
                this.mBackground.setAlpha((int)(255.0F * alpha));
                // The background fills the canvas's current clip bounds, not the view's measured
                // size.
                canvas.getClipBounds(this.mClipBounds);
                this.mBackground.setBounds(this.mClipBounds);
                this.mBackground.draw(canvas);
            }
            this.mView.invalidate();
        }

    }

    public static interface Listener
    {
        void onClickFinished();
    }

}
