/*
 * Binds one FontLevel to a view, so a tap passes that level and the activity to
 * FontSettingsActivity.applyFont.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.chatroom.FontLevel;

final class FontSettingsClickListener implements View.OnClickListener {
    final FontSettingsActivity activity;
    final FontLevel fontItem;

    FontSettingsClickListener(FontSettingsActivity activity, FontLevel fontItem) {
        this.activity = activity;
        this.fontItem = fontItem;
    }

    @Override
    public final void onClick(View v) {
        FontSettingsActivity.applyFont(activity, fontItem);
    }
}
