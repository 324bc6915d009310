/*
 * Batch form of hiding entries: message.obj is a Set of Long ids. Each id with a matching entry is
 * marked hidden and has its type reset to Unknown.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.chatroom.FriendItem;

import java.util.Iterator;
import java.util.Set;

final class MarkChatLogsReadHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment5;

    MarkChatLogsReadHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment5 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        Set set = (Set)message.obj;
        if (set != null) {
            Iterator hideXIterator = set.iterator();
            FriendItem friendItem;
            // Ids with no matching entry are skipped without any error.
            while (hideXIterator.hasNext()) {
                long longValue = ((Long)hideXIterator.next()).longValue();
                friendItem = this.fragment5.controller.getChatRoom().getRoom(longValue);
                if (friendItem != null) {
                    friendItem.setHidden(true);
                    friendItem.setType(FriendType.Unknown);
                }
            }
            // Dispatched once, after the loop, even when the set is empty or no id matched; only a
            // null set skips it.
            ChatRoomFragment.dispatchAction(this.fragment5, FriendManager.ACTION_FRIENDS_DELETED);
        }
    }
}
