/*
 * Opens a chat with the shown friend, using an intent built from a one-element id array, and then
 * closes the profile.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class ForResultIntentClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    ForResultIntentClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = IntentUtils.userChatIntent(this.activity.context, new long[]{this.activity.friendId});
        // A null intent means no chat intent could be built; the click then does nothing and the
        // profile stays open.
        if (intent != null) {
            this.activity.startActivityForResult(intent, 0);
            this.activity.finish();
        }
    }
}
