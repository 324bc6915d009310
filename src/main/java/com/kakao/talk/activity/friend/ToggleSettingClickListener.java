/*
 * On click, sends the server the negation of the checkbox's current state through
 * ChatRequestSender.sendNotifyFlag, with a ToggleSettingCallback that applies the value once the
 * request succeeds.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.network.ChatRequestSender;

final class ToggleSettingClickListener implements View.OnClickListener {
    final SettingFriendsListActivity activity;
    final CheckBox box;

    ToggleSettingClickListener(SettingFriendsListActivity settingFriendsListActivity, CheckBox checkBox) {
        this.activity = settingFriendsListActivity;
        this.box = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // A checked box sends false and an unchecked one sends true, and the same value is handed
        // to the callback.
        boolean z = !this.box.isChecked();
        ToggleSettingCallback toggleSettingCallback = new ToggleSettingCallback(this, z);
        ChatRequestSender chatRequestSender = this.activity.requestSender;
        ChatRequestSender.sendNotifyFlag(toggleSettingCallback, z);
    }
}
