/*
 * Click handler on the plus chat information activity that calls its confirmRemoveLogs; the
 * clicked view is not read.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class PlusChatLeaveClickListener implements View.OnClickListener {
    final PlusChatRoomInformationActivity activity;

    PlusChatLeaveClickListener(PlusChatRoomInformationActivity plusChatRoomInformationActivity) {
        this.activity = plusChatRoomInformationActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.confirmRemoveLogs();
    }
}
