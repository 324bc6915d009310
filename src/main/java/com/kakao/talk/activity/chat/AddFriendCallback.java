/*
 * Server reply handler for the add-friend request sent by AddFriendClickListener; on success it
 * calls refreshView on the chat room fragment that the listener holds.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class AddFriendCallback extends ServerErrorHandler {
    final AddFriendClickListener listener;

    AddFriendCallback(AddFriendClickListener addFriendClickListener) {
        super(true);
        this.listener = addFriendClickListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.listener.fragment.refreshView();
        return true;
    }
}
