/*
 * Writes one chat room field into ContentValues under its column name.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

public interface ValueRule {
    void putValue(ContentValues values, ChatRoom value);
}
