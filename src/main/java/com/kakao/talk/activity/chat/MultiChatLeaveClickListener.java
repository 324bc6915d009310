/*
 * Click handler on the multi-chat information activity that calls its confirmRemoveLogs; the
 * clicked view is not read.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatLeaveClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatLeaveClickListener(MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.confirmRemoveLogs();
    }
}
