/*
 * Completes the request started by TermsMarketingClickListener. A response hides the waiting
 * dialog, stores the returned string in the shared policyUrl and opens it. An error runs the base
 * handling, hides the dialog and opens nothing.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsMarketingFetchHandler extends MessageHandler {
    final TermsMarketingClickListener parent;

    TermsMarketingFetchHandler(TermsMarketingClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.parent.activity.dialogs.hide();
        // The cast requires msg.obj to be a String. Storing it lets the next tap open the page
        // without a request.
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
