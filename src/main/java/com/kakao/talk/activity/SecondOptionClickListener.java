/*
 * Click listener that copies the checkbox's checked state, read when clicked, into the notifyDo
 * preference, regardless of the clicked view.
 */
package com.kakao.talk.activity;

import android.widget.CheckBox;

final class SecondOptionClickListener implements android.view.View.OnClickListener {
    final CheckBox checkBox;
    final com.kakao.talk.device.AppPreferences preferences;
    final MessageActivity activity;

    SecondOptionClickListener(MessageActivity activity, com.kakao.talk.device.AppPreferences preferences, CheckBox checkBox) {
        this.activity = activity;
        this.preferences = preferences;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.preferences.setNotifyDo(this.checkBox.isChecked());
    }
}
