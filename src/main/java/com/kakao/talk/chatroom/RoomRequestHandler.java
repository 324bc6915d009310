/*
 * Handles the read-state request built by ChatRoomManager.syncReadStates: a successful reply is
 * logged and parsed into a ChatLogLoader, which loads the chat list and then runs its follow-up
 * tasks.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class RoomRequestHandler extends SilentServerHandler {
    final ChatRoomManager owner;

    RoomRequestHandler(final ChatRoomManager owner, final Looper looper, final Handler handler) {
        // syncReadStates passes the DB queue thread's looper here, and the caller's handler, which
        // is null when the call comes from reload.
        super(looper, handler);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(final ReadableObject readableObject) throws MissingDataException, DataTypeException, JSONException {
        AppLogger.debug("Common Object : %s", readableObject);
        final ChatLogLoader loader = new ChatLogLoader(readableObject);
        loader.loadChatList();
        loader.runTasks(null);
        return true;
    }
}
