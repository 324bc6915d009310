/*
 * Sends a stored photo. It looks up the file in ResourceRepository by its path and the room id,
 * the same key ChatFileSaveTask stores under, then sends it through the controller as a Photo.
 */
package com.kakao.talk.activity.chat.ui;

import android.net.Uri;

import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ResourceRepository;

final class SavePhotoTask implements Runnable {
  final ChatRoomFragment chatRoom;
  final String path;

  SavePhotoTask(ChatRoomFragment chatRoomFragment, String string) {
    chatRoom = chatRoomFragment;
    path = string;
  }

  @Override
  public final void run() {
    // The adapter is refreshed only for rooms that are not new.
    if (!chatRoom.getController().getChatRoom().isNew()) {
      chatRoom.adapter.refresh();
    }

    try {
      ChatRoomController e = chatRoom.getController();
      ResourceRepository.getInstance();
      Uri imageUri = Uri.fromFile(ResourceRepository.getFile(path, String.valueOf(chatRoom.getController().getChatRoomId())));
      e.sendMedia(imageUri, ChatType.Photo);
    } catch (Exception ex) {
      AppLogger.error(ex);
      chatRoom.showError();
    }
  }
}
