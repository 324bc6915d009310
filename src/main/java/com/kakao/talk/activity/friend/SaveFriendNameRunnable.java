/*
 * Saves the nickname from the server reply, read under SecureStrings.KEY_NICKNAME, to the friend
 * and sets result -1, which is Activity.RESULT_OK. If any exception is thrown, it shows a
 * save-failed toast and sets RESULT_CANCELED instead.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.widget.Toast;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class SaveFriendNameRunnable implements Runnable {
    final FriendEditNameTask owner;
    final ReadableObject event;

    SaveFriendNameRunnable(final FriendEditNameTask owner, final ReadableObject event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            owner.activity.friend.updateNickName(event.getString(SecureStrings.KEY_NICKNAME));
            owner.activity.setResult(-1);
        } catch (Exception e) {
            Toast.makeText(owner.activity.context, R.string.error_message_for_save_failed, Toast.LENGTH_SHORT).show();
            owner.activity.setResult(Activity.RESULT_CANCELED);
        }
    }
}
