/*
 * Loads the data behind the fragment's photoUri, such as the temp file set by the photo options of
 * AttachmentDialogClickListener. Any exception is logged and shown as a load-failure toast instead
 * of propagating.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class LoadDataTask implements Runnable {
  final ChatRoomFragment chatRoom;

  LoadDataTask(ChatRoomFragment chatRoomFragment) {
    chatRoom = chatRoomFragment;
  }

  @Override
  public final void run() {
    try {
      ChatRoomFragment.loadData(chatRoom, chatRoom.photoUri);
    } catch (Exception e) {
      AppLogger.error(e);
      ToastUtils.showMessage(R.string.error_message_for_load_data_failure);
    }
  }
}
