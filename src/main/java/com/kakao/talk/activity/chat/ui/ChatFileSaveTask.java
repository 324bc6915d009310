/*
 * Stores a file in ResourceRepository, keyed by its own path and the chat room id, and logs a
 * CacheException instead of throwing it. A null path does nothing. A missing file is not stored
 * but is still passed to the delete.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.ResourceRepository;

import java.io.File;

final class ChatFileSaveTask implements Runnable {
  final ChatRoomFragment chatRoom;
  final String path;

  ChatFileSaveTask(ChatRoomFragment chatRoomFragment, String json) {
    chatRoom = chatRoomFragment;
    path = json;
  }

  @Override
  public final void run() {
    if (path != null) {
      File file = new File(path);

      try {
        if (file.exists()) {
          try {
            ResourceRepository.getInstance();
            // SavePhotoTask reads the file back with the same path and room id pair.
            ResourceRepository.putFile(path, String.valueOf(chatRoom.getController().getChatRoomId()), file);
          } catch (CacheException e) {
            AppLogger.error(e);
          }

          return;
        }
      } finally {
        // the temporary file is removed whether or not it was stored
        org.apache.commons.io.FileUtils.deleteQuietly(file);
      }

    }
  }
}
