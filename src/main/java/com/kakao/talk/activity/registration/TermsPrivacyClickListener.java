/*
 * Opens the page at TermsActivity.policyUrl when the privacy link is tapped. A waiting dialog is
 * shown. If no URL is cached yet, it is requested and TermsPrivacyFetchHandler opens it; otherwise
 * the dialog hides and the cached URL opens.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

final class TermsPrivacyClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsPrivacyClickListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialogs.show(R.string.message_for_waiting_dialog, true);
        // policyUrl is the same field the location and marketing listeners read, so one fetch
        // serves all three.
        if (StringUtils.isEmpty(this.activity.policyUrl)) {
            this.activity.requestSender.requestChatMembers(new TermsPrivacyFetchHandler(this));
        } else {
            this.activity.dialogs.hide();
            TermsActivity.openTermsPage(this.activity, this.activity.policyUrl);
        }
    }
}
