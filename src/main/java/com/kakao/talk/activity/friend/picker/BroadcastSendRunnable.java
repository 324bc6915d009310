/*
 * Restarts a broadcast to the friends the shared MessageSender still lists as remaining. It copies
 * those boxed ids into a primitive long array and passes it to the activity's sendBroadcast.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.sendmessage.MessageSender;

import java.util.List;

final class BroadcastSendRunnable implements Runnable {
    final BaseBroadcastFriendsPickerActivity activity;
    final MessageSender selectedFriends;

    BroadcastSendRunnable(BaseBroadcastFriendsPickerActivity target, MessageSender selectedFriends) {
        super();
        this.activity = target;
        this.selectedFriends = selectedFriends;
    }

    @Override
    public final void run() {
        List<Long> ids = selectedFriends.getRemainingIds();
        // An empty remaining list yields an empty array, which is still passed on.
        long[] friendIds = new long[ids.size()];
        for (int i = 0; i < friendIds.length; i++) {
            friendIds[i] = ids.get(i);
        }
        activity.sendBroadcast(friendIds, selectedFriends);
    }
}
