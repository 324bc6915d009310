/*
 * Takes a single friend id as a Long from message.obj and marks its state in the web list with the
 * value 1.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

final class PlusFriendIdHandler extends Handler {
    final PlusFriendListWebActivity activity;

    PlusFriendIdHandler(PlusFriendListWebActivity plusFriendListWebActivity) {
        this.activity = plusFriendListWebActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            PlusFriendListWebActivity.updatePlusFriendState(this.activity, ((Long) message.obj).longValue(), 1);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
