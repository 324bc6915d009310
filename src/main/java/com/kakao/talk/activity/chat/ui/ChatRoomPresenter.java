package com.kakao.talk.activity.chat.ui;

import android.view.View;

/**
 * The chat view under the name the room page builds it by (see ChatRoomFragment.createPresenter);
 * the plus-friend page extends it.
 */
public class ChatRoomPresenter extends ChatRoomFragment {
    /**
     * Hands both the fragment and its root view straight to the base chat view.
     */
    public ChatRoomPresenter(com.kakao.talk.activity.chat.ChatRoomFragment fragment, View root) {
        super(fragment, root);
    }
}
