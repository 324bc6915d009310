/*
 * Stores its fixed BackgroundColor as the activity's selectedColor and asks the activity to redraw
 * the selection; nothing is saved until BgcolorDoneClickListener calls saveSelectedColor.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.chatroom.BackgroundColor;

final class ColorSelectClickListener implements View.OnClickListener {
    final BgcolorSettingActivity activity;
    final BackgroundColor color;

    ColorSelectClickListener(final BgcolorSettingActivity activity, final BackgroundColor color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.selectedColor = this.color;
        this.activity.updateColorSelection();
    }
}
