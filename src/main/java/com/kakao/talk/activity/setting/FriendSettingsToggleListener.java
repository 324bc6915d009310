/*
 * Requests the opposite of the checkbox's current state and lets FriendSettingsToggleCallback
 * apply it on success.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class FriendSettingsToggleListener implements View.OnClickListener {
    final FriendSettingsActivity activity;
    final CheckBox checkBox;

    FriendSettingsToggleListener(FriendSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The tracked code is read before anything changes: a checked box records 2, an unchecked
        // one 1.
        activity.trackAction(checkBox.isChecked() ? 2 : 1);
        boolean isChecked = !checkBox.isChecked();
        FriendSettingsToggleCallback callback = new FriendSettingsToggleCallback(this, isChecked);
        activity.requestSender.sendNotifyFlag(callback, isChecked);
    }
}
