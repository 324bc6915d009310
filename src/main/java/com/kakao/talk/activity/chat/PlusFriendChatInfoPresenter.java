/*
 * Presenter created by PlusFriendChatInfoFragment.createPresenter. It keeps the plus fragment for
 * its reply callback and attaches PlusFriendChatInfoCallback as the reply handler of every message
 * handler it creates.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.chat.ui.ChatRoomPresenter;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.http.MessageHandler;

final class PlusFriendChatInfoPresenter extends ChatRoomPresenter {
    final PlusFriendChatInfoFragment fragment;

    public PlusFriendChatInfoPresenter(PlusFriendChatInfoFragment plusFriendChatInfoFragment, ChatRoomFragment chatRoomFragment, View view) {
        super(chatRoomFragment, view);
        this.fragment = plusFriendChatInfoFragment;
    }

    @Override
    public final void bindChatLog(ChatLog chatLog) {
        // Binding is delegated to the base presenter unchanged.
        super.bindChatLog(chatLog);
    }

    @Override
    public final MessageHandler createHandler() {
        MessageHandler createHandler = super.createHandler();
        createHandler.setReplyHandler(new PlusFriendChatInfoCallback(this));
        return createHandler;
    }
}
