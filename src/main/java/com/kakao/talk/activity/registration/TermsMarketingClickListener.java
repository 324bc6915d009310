/*
 * Opens the page at TermsActivity.policyUrl when the marketing link is tapped, behind a waiting
 * dialog. An empty URL is requested first and opened by TermsMarketingFetchHandler; otherwise the
 * dialog hides and the cached URL opens right away.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

final class TermsMarketingClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsMarketingClickListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialogs.show(R.string.message_for_waiting_dialog, true);
        // This reads the same policyUrl field as the privacy and location listeners, so a URL
        // fetched by any of them is reused here.
        if (StringUtils.isEmpty(this.activity.policyUrl)) {
            this.activity.requestSender.requestChatMembers(new TermsMarketingFetchHandler(this));
        } else {
            this.activity.dialogs.hide();
            TermsActivity.openTermsPage(this.activity, this.activity.policyUrl);
        }
    }
}
