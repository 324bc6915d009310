/*
 * Reply handler installed by PlusFriendChatInfoPresenter. On success it ignores the reply body and
 * reads the story flags from the fragment's current chat room. It then logs the last-story flag
 * and caches under the plus friend's id whether a story update exists.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.chatroom.PlusEventCache;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;

final class PlusFriendChatInfoCallback extends SilentServerHandler {
    final PlusFriendChatInfoPresenter presenter;

    PlusFriendChatInfoCallback(PlusFriendChatInfoPresenter plusFriendChatInfoPresenter) {
        this.presenter = plusFriendChatInfoPresenter;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        PlusFriendChatInfoFragment plusFriendChatInfoFragment = this.presenter.fragment;
        ChatRoom chatRoom = plusFriendChatInfoFragment.getChatRoomController().getChatRoom();
        boolean hasStoryUpdate = chatRoom.hasStoryUpdate();
        AppLogger.info("lastStory:" + chatRoom.isLastStory());
        // getFriendId returns -1 when the room has no friend info, so the flag is then cached
        // under -1.
        PlusEventCache.getInstance().setUpdated(plusFriendChatInfoFragment.getFriendId(), hasStoryUpdate);
        return true;
    }
}
