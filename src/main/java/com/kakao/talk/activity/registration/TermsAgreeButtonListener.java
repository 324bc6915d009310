/*
 * Handles the agree button on the terms screen. When CacheManager.checkNetwork passes, a checked
 * terms box submits the agreement. An unchecked box records a tracking page and shows a toast
 * asking the user to agree. If the network check fails, the tap does nothing.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ToastUtils;

final class TermsAgreeButtonListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsAgreeButtonListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onClick(View v) {
        if (CacheManager.getInstance().checkNetwork()) {
            boolean status = this.activity.termsCheck.isChecked();
            if (status) {
                TermsActivity.submitAgreement(this.activity, status);
            } else {
                Tracker.getInstance().recordPage("J006");
                ToastUtils.show(R.string.message_for_agree_terms_and_privacy);
            }
        }
    }
}
