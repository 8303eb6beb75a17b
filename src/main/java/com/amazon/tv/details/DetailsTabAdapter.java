/*
 * Turns each DetailsTabInfo into a GradientTextView row showing the tab's name with its icon on
 * the left. The first adapter built reads colors, typeface and icon padding into static fields,
 * and every later instance and row shares them.
 */
package com.amazon.tv.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FontUtils;
import com.amazon.tv.view.GradientTextView;

import java.util.List;

final class DetailsTabAdapter extends ArrayAdapter<DetailsTabInfo> {
    /**
     * Set once the shared styling below has been loaded and never reset, so resources are read
     * only on the first construction.
     */
    private static boolean sOnce = false;
    private static ColorStateList sColorStateList;
    private static ColorStateList sBottomStateList;
    private static Typeface sTypeface;
    private static int sIconPadding;

    public DetailsTabAdapter(Context context, List<DetailsTabInfo> tabInfo) {
        super(context, 0, tabInfo);
        if (!sOnce) {
            Resources res = context.getResources();
            sColorStateList = res.getColorStateList(R.color.details_page_menu_top_colors);
            sBottomStateList = res.getColorStateList(R.color.details_page_menu_bottom_colors);
            sTypeface = FontUtils.FontType.HelveticaNeueLight.mTypeface;
            sIconPadding = context.getResources().getDimensionPixelSize(R.dimen.detail_menu_icon_offset);
            sOnce = true;
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        GradientTextView view = (GradientTextView) convertView;
        // Styling is applied only to newly inflated rows; recycled rows already carry it, so only
        // their text and icon are refreshed below.
        if (view == null) {
            view = (GradientTextView) View.inflate(getContext(), R.layout.details_action_view, null);
            view.setGradientStyle(3);
            view.setCompoundDrawablePadding(sIconPadding);
            view.setTypeface(sTypeface);
            view.setTextColor(sColorStateList);
            view.setBottomColor(sBottomStateList);
            // Activation is copied from the parent only at inflation, so a recycled row keeps the
            // state it was created with.
            view.setActivated(parent.isActivated());
        }
        view.setText(getItem(position).mTabName);
        view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).mIcon, 0, 0, 0);
        view.setEnabled(false);
        return view;
    }
}
