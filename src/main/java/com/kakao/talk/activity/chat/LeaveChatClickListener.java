/*
 * Leave button on the multi-chat spam report bar, wired by SpamReportHelper.populateReportView; a
 * click calls leaveChat on the fragment's chat actions.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class LeaveChatClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;
    final SpamReportHelper reportHelper;

    LeaveChatClickListener(SpamReportHelper reportHelper2, ChatRoomFragment chatRoomFragment) {
        this.reportHelper = reportHelper2;
        this.fragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getChatActions().leaveChat();
    }
}
