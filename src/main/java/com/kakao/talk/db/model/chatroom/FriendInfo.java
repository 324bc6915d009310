package com.kakao.talk.db.model.chatroom;

import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.Friend;

/**
 * The common view of a chat room friend entry.
 */
public interface FriendInfo {
    long getId();

    Friend getFriend();

    String getDisplayName();

    String getProfileImageUrl();

    FriendType getType();

    boolean isLoaded();
}
