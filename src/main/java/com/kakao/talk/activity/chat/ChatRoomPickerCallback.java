/*
 * Callback the room picker fires after the user taps a room.
 */
package com.kakao.talk.activity.chat;

public interface ChatRoomPickerCallback {
   boolean onChatRoomSelected();
}
