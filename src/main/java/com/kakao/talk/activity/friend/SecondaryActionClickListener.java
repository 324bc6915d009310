/*
 * Opens the plus home screen for the shown friend id and closes the profile. If IntentUtils
 * returns no intent, the click does nothing and the profile stays open.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class SecondaryActionClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    SecondaryActionClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = IntentUtils.plusHomeIntent(this.activity.context, this.activity.friendId);
        if (intent != null) {
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
