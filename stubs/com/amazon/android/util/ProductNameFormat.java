// Stand-in for the platform's product name resources; the name is the framework's own string.
package com.amazon.android.util;

public final class ProductNameFormat {
    public enum Type {
        LONG(android.R.string.unknownName);

        private final int mNameResId;

        Type(int nameResId) {
            mNameResId = nameResId;
        }

        public int getNameResId() {
            return mNameResId;
        }
    }
}
