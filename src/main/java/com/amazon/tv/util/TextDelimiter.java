/*
 * Replaces ${name} tokens in display text with values registered for each enum constant. init
 * fills a shared static map, and performReplacements reads from it. Text passed in before init
 * keeps its tokens unchanged, and so do unknown names and a "${" with no closing brace.
 */
package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.config.DeviceInfo;

import java.util.Map;

/**
 * Represents the various token strings that can be replaced with substitution values.
 */
public enum TextDelimiter {

    PAIRING_TIMEOUT("pairingTimeout"),
    PRODUCT_NAME("productName");

    /**
     * Keyed by each constant's token name, shared by all constants, and filled only by init.
     */
    private static final Map<String, CharSequence> DELIMITER_LIST = new ArrayMap<>(values().length);

    private final String mDelimiter;
    private static Context sApp;

    TextDelimiter(String delimiter) {
        mDelimiter = delimiter;
    }

    private void setDelimiterReplacementValue(CharSequence value) {
        DELIMITER_LIST.put(mDelimiter, value);
    }

    public static void init(Context context) {
        sApp = context.getApplicationContext();

        Resources res = context.getResources();
        int nameResId = ProductNameFormat.Type.LONG.getNameResId();
        PRODUCT_NAME.setDelimiterReplacementValue(res.getText(nameResId));

        DeviceInfo.getInstance();
        DeviceInfo.getPairingTimeout();
        PAIRING_TIMEOUT.setDelimiterReplacementValue("10");
    }

    public static CharSequence performReplacements(CharSequence text) {

        if (!TextUtils.isEmpty(text)) {

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            // len follows ssb's current length, which grows or shrinks with each replacement,
            // while i walks through ssb.
            int len = text.length(), i = 0;
            while (i < len) {

                // - i: point to the current character in ssb
                boolean textHasPrefix = (('$' == ssb.charAt(i)) && (i + 1 < ssb.length()) && ('{' == ssb.charAt(i + 1)));

                if (textHasPrefix) {

                    int prefixBeg = i;

                    int delimBeg = i + 2;
                    int delimEnd = findDelimiterEnd(delimBeg, ssb);

                    boolean validDelimiter = (-1 != delimEnd);
                    if (validDelimiter) {
                        char[] delimArray = new char[delimEnd - delimBeg];
                        ssb.getChars(delimBeg, delimEnd, delimArray, 0);
                        String delimString = new String(delimArray);

                        CharSequence replacement = DELIMITER_LIST.get(delimString);
                        boolean validReplacement = (null != replacement);

                        if (validReplacement) {

                            // - ssb:"Text: ${Token} Text"
                            //
                            // - individual modifications:
                            // -> delimBeg == prefixBeg + 2
                            // -> delimEnd == delimBeg + delimLength
                            // -> infixEnd == delimEnd + 1

                            int infixEnd = (delimEnd + 1);

                            // For example, in "Pair in ${pairingTimeout}s" the '$' is at 8 and the
                            // '}' at 24, so characters 8 through 24 become "10".
                            ssb.replace(prefixBeg, infixEnd, replacement);
                            {
                                // continue right after the inserted text
                                i += replacement.length() - 1;
                                // len changes by the replacement length minus the token length:
                                // here 2 - 17 = -15, so 26 becomes 11, and i ends at 9 so that ++i
                                // lands on 's'. Inserted text is skipped, so tokens inside it are
                                // never expanded. An empty replacement leaves i on prefixBeg, so
                                // the character moved there is still checked.
                                len += (replacement.length() - ((2 + delimString.length() + 1)));
                            }
                        }
                    }
                }

                ++i;
            }

            text = ssb;

        }

        return text;
    }

    /**
     * Returns the index of the first '}' at or after index, or -1 if there is none. Nested "${a
     * ${b}" yields the name "a ${b", which matches nothing; the scan then resumes one character
     * later and still finds "${b}".
     */
    private static int findDelimiterEnd(int index, SpannableStringBuilder ssb) {
        int i = index;
        {
            while (i < ssb.length()) {
                if (('}' == ssb.charAt(i))) {
                    return i;
                }

                ++i;
            }

            return -1;
        }
    }
}
