/*
 * Click handler on the multi-chat information activity that logs action code 8 and then calls
 * hideChatRoom, in that order.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatHideClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatHideClickListener(MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.logAction(8);
        this.activity.hideChatRoom();
    }
}
