package com.kakao.talk.db.model.chatroom;

import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.UserType;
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

    /** Same as getId(). */
    long getUserId();

    /** The name without the nickname. */
    String getName();

    /** The token given for the member to web pages: the friend's uuid, when known. */
    String getToken();

    UserType getUserType();

    String getFullProfileImageUrl();

    boolean hasFullProfileImage();
}
