/*
 * Click listener that asks the server to switch a profile setting and leaves the check box alone
 * until ToggleResultTask confirms success.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.network.ChatRequestSender;

final class ProfileToggleListener
        implements View.OnClickListener {
    final ProfileActivity profileActivity;
    final CheckBox checkBox;

    ProfileToggleListener(ProfileActivity activity, CheckBox checkBox) {
        this.profileActivity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The wanted state is the inverse of the box's current state; the box and profile change
        // only when the request succeeds.
        boolean toggled = !this.checkBox.isChecked();
        ChatRequestSender chatRequestSender = this.profileActivity.requestSender;
        ChatRequestSender.sendBooleanSetting(new ToggleResultTask(this, toggled), toggled);
    }
}
