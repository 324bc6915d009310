package com.kakao.talk.db.model.chatroom;

public interface ChatInfoChangeListener {
    void onChanged(ChangeType changeType, FriendItem friendItem);
}
