/*
 * On tap, reuses the cached server value when it is non-blank and shows the terms detail at once,
 * closing the waiting dialog it has just opened. Otherwise it sends a request, and
 * TermsNextHandler fills the cache and shows the detail.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

final class TermsNextClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsNextClickListener(TermsActivity activity) {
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
        ChatRequestSender.requestOpenChat(new TermsNextHandler(this));
    }
}
