/*
 * Opens the page at TermsActivity.policyUrl when the location link is tapped. A waiting dialog
 * shows first. If the URL is still empty, it is requested and TermsLocationFetchHandler opens it;
 * otherwise the dialog hides at once and the cached URL opens.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

final class TermsLocationClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsLocationClickListener(TermsActivity TermsActivity) {
        this.activity = TermsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialogs.show(R.string.message_for_waiting_dialog, true);
        // policyUrl is shared with the privacy and marketing listeners, so whichever fetch
        // finishes first fills it for all three.
        if (StringUtils.isEmpty(this.activity.policyUrl)) {
            this.activity.requestSender.requestChatMembers(new TermsLocationFetchHandler(this));
        } else {
            this.activity.dialogs.hide();
            TermsActivity.openTermsPage(this.activity, this.activity.policyUrl);
        }
    }
}
