/*
 * On a successful server reply, clears the owning push manager's need-sync flag and then triggers
 * its full wake-up; the reply content itself is not read.
 */
package com.kakao.talk.chatroom;

import android.os.Looper;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class ChatRoomHandler extends SilentServerHandler {
    final PushManager owner;

    ChatRoomHandler(final PushManager owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(final ReadableObject obj) {
        this.owner.setNeedSyncWithServer(false);
        this.owner.wakeUpFull();
        return true;
    }
}
