/*
 * Reply handler for the spam report request. Success shows a result message whose follow-up
 * refreshes the chat actions, and handleResult shows a failure toast.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class ReportResultCallback extends SilentServerHandler {
    final ReportConfirmClickListener listener;

    ReportResultCallback(ReportConfirmClickListener reportConfirmClickListener) {
        super(true);
        this.listener = reportConfirmClickListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.listener.fragment.getDialogHelper().showMessage((int) R.string.message_for_report_spam_result, new ReportDoneRunnable(this));
        return true;
    }

    @Override
    public final boolean handleResult(ReadableObject readableObject) {
        this.listener.fragment.getDialogHelper().showToast(R.string.message_for_report_spam_fail);
        return true;
    }
}
