/*
 * Handles the chat action on the mini profile. It logs the click and opens a picker built from the
 * friend id and account id. It always closes the profile with result 0, even when the launch
 * fails.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ToastUtils;

final class MiniProfileChatClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    MiniProfileChatClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // Logged before the launch attempt, so the click is counted even if the picker cannot
        // open.
        this.activity.sendClickLog(14, false);
        try {
            Intent intent = IntentUtils.viralPickerIntent(this.activity.context, this.activity.friendId, this.activity.friend.getAccountId());
            // Marks the picker as started from the mini profile.
            intent.putExtra(SecureStrings.EXTRA_FROM_MINI_PROFILE, true);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showErrorToast();
        }
        this.activity.setResult(0);
        this.activity.finish();
    }
}
