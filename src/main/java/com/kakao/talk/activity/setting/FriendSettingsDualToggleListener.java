/*
 * Sends a request for the opposite of the second checkbox's state, leaving the checkbox untouched
 * until FriendSettingsDualToggleCallback reports success.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class FriendSettingsDualToggleListener implements View.OnClickListener {
    final FriendSettingsActivity activity;
    final CheckBox firstCheckBox;
    final CheckBox secondCheckBox;

    FriendSettingsDualToggleListener(FriendSettingsActivity activity, CheckBox firstCheckBox, CheckBox secondCheckBox) {
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
    }

    @Override
    public final void onClick(View v) {
        // The tracked action code depends on the first checkbox, while the requested new value is
        // the inverse of the second.
        activity.trackAction(firstCheckBox.isChecked() ? 5 : 4);

        boolean isChecked = !secondCheckBox.isChecked();
        FriendSettingsDualToggleCallback callback = new FriendSettingsDualToggleCallback(this, isChecked);
        activity.requestSender.sendVibrateFlag(callback, isChecked);
    }
}
