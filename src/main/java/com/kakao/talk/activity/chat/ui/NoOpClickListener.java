/*
 * Dialog click listener that ignores every click. The fragment it holds is never read.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  final ChatRoomFragment chatRoom;

  NoOpClickListener(ChatRoomFragment chatRoomFragment) {
    chatRoom = chatRoomFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
  }
}
