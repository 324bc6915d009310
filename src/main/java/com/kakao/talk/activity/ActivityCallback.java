/*
 * Contract an activity implements so the shared lifecycle helper can drive its title, content
 * layout, tab selection and key handling, and so the tracker can record it as a page on resume.
 */
package com.kakao.talk.activity;

import com.kakao.talk.config.Visibility;
import com.kakao.talk.tracker.TrackingPage;

public interface ActivityCallback extends TrackingPage {

    public abstract void setTitleResource(int titleResId);
    public abstract void setTitleText(CharSequence title);
    public abstract boolean handleKeyEvent(android.view.KeyEvent event);
    public abstract void setupContent(int layoutResId);
    public abstract int getFeatureLevel();
    public abstract void selectTab(int titleResId);

    public abstract Visibility getViewState();
}
