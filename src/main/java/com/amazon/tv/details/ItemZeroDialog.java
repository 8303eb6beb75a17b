/*
 * A frame layout that finds its box-art image and main content container by id on each call. Once
 * its XML children are inflated, it attaches a fade-in animation to its background dimmer view.
 */
package com.amazon.tv.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.tv.uilibrary.R;

public class ItemZeroDialog extends FrameLayout {

    public ItemZeroDialog(Context context) {
        super(context);
    }

    public ItemZeroDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemZeroDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null until a child with R.id.image has been added to this frame.
     */
    public ImageView getBoxArt() {
        return (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done in onFinishInflate because the dimmer child exists only after the XML children have
        // been added.
        Animation backgroundFade = AnimationUtils.loadAnimation(getContext(), R.anim.settings_bg_fade_in);
        findViewById(R.id.background_dimmer).setAnimation(backgroundFade);
    }

    public ViewGroup getContainer() {
        return (ViewGroup) findViewById(R.id.mainContent);
    }
}
