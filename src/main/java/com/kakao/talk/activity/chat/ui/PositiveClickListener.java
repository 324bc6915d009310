/*
 * Sends any click on the dialog, whatever the button index, to the fragment's
 * performPositiveAction after writing a debug log line.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;

import com.kakao.talk.log.AppLogger;

final class PositiveClickListener implements DialogInterface.OnClickListener {
  final ChatRoomFragment chatRoom;

  PositiveClickListener(ChatRoomFragment chatRoomFragment) {
    chatRoom = chatRoomFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    AppLogger.debug("perform positiveClick!!!!!");
    chatRoom.performPositiveAction();
  }
}
