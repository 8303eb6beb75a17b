package com.amazon.tv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can be shaded from its text colour at the top to a bottom colour at the
 * bottom. Both colours are resolved for the view's current state.
 */
public class GradientTextView extends TextView {
    /** The vertical shading; any other style draws plain text. */
    private static final int STYLE_VERTICAL = 3;

    private int mGradientStyle;
    private ColorStateList mBottomColor;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientStyle(int style) {
        mGradientStyle = style;
        invalidate();
    }

    public void setBottomColor(ColorStateList bottomColor) {
        mBottomColor = bottomColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Shader shader = null;
        if (mGradientStyle == STYLE_VERTICAL && mBottomColor != null && getLayout() != null) {
            int top = getCurrentTextColor();
            int bottom = mBottomColor.getColorForState(getDrawableState(), top);
            // The text is drawn from the layout's origin, so the shading spans the layout's height.
            shader = new LinearGradient(0, 0, 0, getLayout().getHeight(), top, bottom, Shader.TileMode.CLAMP);
        }
        getPaint().setShader(shader);
        super.onDraw(canvas);
    }
}
