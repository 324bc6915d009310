package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.View;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatLogCache;

final class ChatUnreadHandler extends SafeFragmentHandler {
    final ChatRoomFragment chatFragment;

    ChatUnreadHandler(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        // obj must be a Long room id; events for other rooms are ignored, and a non-Long obj
        // throws.
        if (((Long)message.obj).equals(this.chatFragment.getChatRoomId())) {
            ChatRoomFragment.invalidateCache(this.chatFragment, ChatLogCache.chatLogUpdateKey);
            // a bar not shown yet is weighed again with the logs loaded (onResume ran before them);
            // a shown one keeps its block state
            if (this.chatFragment.spamBar != null && this.chatFragment.spamBar.getVisibility() != View.VISIBLE) {
                this.chatFragment.refreshSpamBar();
            }
        }
    }
}
