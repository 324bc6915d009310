/*
 * Takes a Set of friend ids from message.obj and marks each one with state value 0 in the web
 * list; PlusFriendIdHandler marks a single id with 1.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import java.util.Set;

final class PlusFriendIdSetHandler extends Handler {
    final PlusFriendListWebActivity activity;

    PlusFriendIdSetHandler(PlusFriendListWebActivity plusFriendListWebActivity) {
        this.activity = plusFriendListWebActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // The cast is unchecked. A non-Set obj fails at once, while a wrong element type fails
            // only when that element is read, so ids before it stay updated.
            for (Long longValue : (Set<Long>) message.obj) {
                PlusFriendListWebActivity.updatePlusFriendState(this.activity, longValue.longValue(), 0);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
