/*
 * Positive button of the spam report dialog. It sends the report only when the agreement flag is
 * set. Otherwise it dismisses the dialog and shows an agreement message whose follow-up,
 * ReportAgreementRunnable, reopens the dialog.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.orange.chaosland.R;

final class ReportConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * One-element array shared with SpamCheckChangeListener, which writes the checkbox state into
     * index 0.
     */
    final boolean[] checked;
    final FriendInfo chatUser;
    final ChatLog chatInfo;
    final ChatRoomFragment fragment;
    final SpamReportHelper reportHelper;

    ReportConfirmClickListener(SpamReportHelper spamReportHelper, boolean[] zArr, ChatRoomFragment chatRoomFragment, FriendInfo friendInfo, ChatLog chatLog) {
        this.reportHelper = spamReportHelper;
        this.checked = zArr;
        this.fragment = chatRoomFragment;
        this.chatUser = friendInfo;
        this.chatInfo = chatLog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (!this.checked[0]) {
            dialogInterface.dismiss();
            this.fragment.getDialogHelper().showMessage((int) R.string.message_for_report_spam_agreement, new ReportAgreementRunnable(this));
            return;
        }
        // The report carries the room id, the chosen chat log and the user id, and
        // ReportResultCallback shows the outcome.
        FriendManager.getInstance().reportChatUser(new ReportResultCallback(this), this.fragment.getChatRoomId(), this.chatInfo, this.chatUser.getId());
    }
}
