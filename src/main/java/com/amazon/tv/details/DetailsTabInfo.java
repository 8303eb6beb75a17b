/*
 * Holds one menu tab's display name and its icon drawable resource id.
 */
package com.amazon.tv.details;

public final class DetailsTabInfo {
    String mTabName;
    int mIcon;

}
