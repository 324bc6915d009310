/*
 * Plain data for one more-functions entry, filled by one of two constructors.
 */
package com.kakao.talk.activity.setting;

import android.graphics.drawable.Drawable;

public final class MoreFunctionItem {
    boolean showNewIcon = false;
    String key = null;
    String packageName = null;
    String subtitle = null;
    String title;
    String url = null;
    Drawable icon;

    /**
     * Grid menu entry: key picks the click action in MoreFunctionItemClickListener, and the badge
     * starts hidden.
     */
    public MoreFunctionItem(String title, Drawable icon, String key) {
        this.title = title;
        this.icon = icon;
        this.showNewIcon = false;
        this.key = key;
    }

    /**
     * App list entry: key stays null, while packageName and url drive
     * MoreFunctionAppClickListener.
     */
    public MoreFunctionItem(String title, String subtitle, String packageName, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.packageName = packageName;
        this.url = url;
    }
}
