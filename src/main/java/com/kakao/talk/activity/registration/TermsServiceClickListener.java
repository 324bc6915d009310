/*
 * Opens the page at TermsActivity.serviceUrl when the service link is tapped, behind a waiting
 * dialog. An empty URL is requested first and opened by TermsServiceFetchHandler; a cached one
 * hides the dialog and opens at once.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

final class TermsServiceClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsServiceClickListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialogs.show(R.string.message_for_waiting_dialog, true);
        // serviceUrl is kept apart from policyUrl, so this link fetches and caches its own
        // address.
        if (StringUtils.isEmpty(this.activity.serviceUrl)) {
            this.activity.requestSender.requestOpenChat(new TermsServiceFetchHandler(this));
        } else {
            this.activity.dialogs.hide();
            TermsActivity.openTermsPage(this.activity, this.activity.serviceUrl);
        }
    }
}
