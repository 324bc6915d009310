/*
 * On tap, shows the terms detail from the cached server value when that value is non-blank.
 * Otherwise it requests the value from the server, and TermsConfirmHandler caches and shows it
 * when the reply arrives. The waiting dialog is shown first and is dismissed at once when the
 * cached value is used.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

final class TermsConfirmClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsConfirmClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.waitingDialog.show(R.string.message_for_waiting_dialog, true);
        if (!StringUtils.isBlank(activity.serverValue)) {
            activity.waitingDialog.dismiss();
            TermsActivity.showTermsDetail(activity, activity.serverValue);
            return;
        }
        ChatRequestSender chatRequestSender = activity.requestSender;
        ChatRequestSender.requestOpenChat(new TermsConfirmHandler(this));
    }
}
