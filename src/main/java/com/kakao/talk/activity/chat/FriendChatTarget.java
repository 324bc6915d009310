/*
 * Wraps a chat target that may be backed by a Friend, a FriendInfo or both, plus a selection flag.
 * Title, profile and id come from the Friend when one is set and fall back to the FriendInfo.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.friend.FriendItem;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.widget.LabeledItem;

public final class FriendChatTarget extends FriendItem implements LabeledItem {
    private FriendInfo friendInfo;

    private boolean selected;

    public FriendChatTarget(Friend friend) {
        super(friend);
    }

    public FriendChatTarget(Friend friend, FriendInfo friendInfo) {
        super(friend);
        this.friendInfo = friendInfo;
    }

    public final void setFriend(Friend friend) {
        this.friend = friend;
    }

    public final boolean hasTarget() {
        return friend != null || friendInfo != null;
    }

    public final boolean getSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    @Override public final String getTitle() {
        // Requires hasTarget() to be true: with neither source set, friendInfo is null at this
        // point, and the same holds for getProfileId.
        return friend != null ? friend.getDisplayName() : friendInfo.getName();
    }

    @Override public final String getProfileId() {
        return friend != null ? friend.getProfileImageUrl() : friendInfo.getProfileImageUrl();
    }

    public final FriendInfo getMember() {
        return friendInfo;
    }

    public final long getId() {
        // Unlike the title and profile getters, this returns 0 when neither source is set.
        return friend != null ? friend.getFriendId() : friendInfo != null ? friendInfo.getId() : 0;
    }
}
