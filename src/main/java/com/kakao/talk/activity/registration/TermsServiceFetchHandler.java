/*
 * Completes the request started by TermsServiceClickListener. A response hides the waiting dialog,
 * stores the returned string in serviceUrl and opens it. An error runs the base handling, hides
 * the dialog and opens nothing.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsServiceFetchHandler extends MessageHandler {
    final TermsServiceClickListener parent;

    TermsServiceFetchHandler(TermsServiceClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.parent.activity.dialogs.hide();
        // msg.obj is cast to String. Storing it in serviceUrl lets later taps skip the request.
        this.parent.activity.serviceUrl = (String) msg.obj;
        TermsActivity.openTermsPage(this.parent.activity, this.parent.activity.serviceUrl);
        return true;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        super.handleError(msg);
        this.parent.activity.dialogs.hide();
        return false;
    }
}
