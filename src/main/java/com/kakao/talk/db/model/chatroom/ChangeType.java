package com.kakao.talk.db.model.chatroom;

public enum ChangeType {
    Add,
    Remove,
    Replace
}
