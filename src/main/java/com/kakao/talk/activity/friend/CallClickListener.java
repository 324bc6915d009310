/*
 * Places a phone call to the friend shown in MiniProfileActivity. A click either dials at once or
 * first shows a confirmation dialog whose two runnables both call dialNumber; MvoipConfirmRunnable
 * also records that the dialog should not appear again.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.vox.config.VoxPreferences;

final class CallClickListener implements android.view.View.OnClickListener {
    final MiniProfileActivity activity;
    final Friend friend;

    CallClickListener(MiniProfileActivity miniProfileActivity, Friend friend) {
        this.activity = miniProfileActivity;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        VoxPreferences voxPreferences = VoxPreferences.getInstance();
        // The dialog appears only while the dismissed flag is unset and either auto gain or isDv
        // is on; in every other case the call goes straight through.
        if (!voxPreferences.getBoolean(SecureStrings.MVOIP_DIAL_CONFIRM_DISMISSED, false)) {
            if (VoxPreferences.getInstance().isAutoGainEnabled() || AppPreferences.getInstance().isDv()) {
                this.activity.dialogHelper.showConfirm(R.string.message_for_mvoip_confirm_dial, new CallConfirmRunnable(this), new MvoipConfirmRunnable(this), R.string.OK, R.string.close_absolutely);
                return;
            }
        }
        dialNumber();
    }

    final void dialNumber() {
        this.activity.logAction(9, true);
        // Launches a CALL intent with a tel: URI for the friend's number, then sets result code 0
        // and closes the profile.
        this.activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", new Object[]{this.friend.getPhoneNumber()}))));
        this.activity.setResult(0);
        this.activity.finish();
    }
}
