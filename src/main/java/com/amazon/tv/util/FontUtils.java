package com.amazon.tv.util;

import android.graphics.Typeface;

/**
 * The library's type faces. Each is a face that the platform already has.
 */
public final class FontUtils {

    private FontUtils() {
    }

    public enum FontType {
        HelveticaNeueLight("sans-serif-light");

        public final Typeface mTypeface;

        FontType(String family) {
            mTypeface = Typeface.create(family, Typeface.NORMAL);
        }
    }
}
