/*
 * Callback through which a friend list hands off a clicked friend; a true return means the click
 * was handled.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.FriendChatTarget;

public interface FriendSelectListener {
    public boolean onFriendSelected(FriendChatTarget friend);
}
