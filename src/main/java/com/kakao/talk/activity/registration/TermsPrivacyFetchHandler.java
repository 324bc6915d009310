/*
 * Completes the request started by TermsPrivacyClickListener. On a response it hides the waiting
 * dialog, keeps the returned string in policyUrl and opens that page. On an error it hides the
 * dialog after the base handling and does not open a page.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsPrivacyFetchHandler extends MessageHandler {
    final TermsPrivacyClickListener parent;

    TermsPrivacyFetchHandler(TermsPrivacyClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.parent.activity.dialogs.hide();
        // msg.obj is cast to String. Keeping it in policyUrl makes later taps skip the network
        // request.
        this.parent.activity.policyUrl = (String) msg.obj;
        TermsActivity.openTermsPage(this.parent.activity, this.parent.activity.policyUrl);
        return true;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        super.handleError(msg);
        this.parent.activity.dialogs.hide();
        return false;
    }
}
