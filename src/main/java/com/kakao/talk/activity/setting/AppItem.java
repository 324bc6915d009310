package com.kakao.talk.activity.setting;

/**
 * One partner app in the more tab's app grid: its name and icon, the package that is launched when
 * installed, and the url opened when it is not.
 */
public final class AppItem {
    String name;
    String imageUrl;
    String packageName;
    String url;

    /**
     * Values are stored as given; none is checked for null or empty.
     */
    public AppItem(String name, String imageUrl, String packageName, String url) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.url = url;
    }
}
