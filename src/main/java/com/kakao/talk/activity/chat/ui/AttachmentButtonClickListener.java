package com.kakao.talk.activity.chat.ui;

import android.view.View;

/**
 * The "+" button of the input row opens the attachment dialog.
 */
final class AttachmentButtonClickListener implements View.OnClickListener {
    final ChatRoomFragment chatRoom;

    AttachmentButtonClickListener(ChatRoomFragment chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View view) {
        // Each tap builds and shows a new dialog.
        chatRoom.showAttachmentDialog();
    }
}
