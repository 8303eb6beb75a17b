/*
 * Gives each announcement row pixel offsets of 32 on the right and 37 below, and none on the left.
 */
package com.amazon.tv.releasenotes.ui.announcements;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the announcement item layout.
 */
final class AnnouncementItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mLeftSpace = 0;
    private final int mRightSpace = 32;
    private final int mTopSpace = 0;
    private final int mBottomSpace = 37;

    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftSpace;
        outRect.right = mRightSpace;
        outRect.bottom = mBottomSpace;

        // The first row (layout position 0) takes mTopSpace as its top offset, and every later row
        // takes 0.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = mTopSpace;
        } else {
            outRect.top = 0;
        }
    }
}
