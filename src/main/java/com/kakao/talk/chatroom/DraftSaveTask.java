/*
 * Response handler for the draft request sent by ChatRoomManager.sendDraft: only when the server
 * reports success does it store the draft text as the room's title through a ChatRoomEditor and
 * commit that change.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class DraftSaveTask extends ServerErrorHandler {
    final long roomId;
    final String draft;
    final ChatRoomManager owner;

    DraftSaveTask(final ChatRoomManager owner, final Handler handler, final long roomId, final String draft) {
        super(handler, true);
        this.owner = owner;
        this.roomId = roomId;
        this.draft = draft;
    }

    @Override
    public final boolean onSuccess(final ReadableObject obj) {
        final ChatRoomEditor editor = new ChatRoomEditor(this.roomId);
        editor.setTitle(this.draft);
        editor.commit();
        return true;
    }
}
