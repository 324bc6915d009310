/*
 * Finishes the fetch started by TermsLocationClickListener. On a response it hides the waiting
 * dialog, caches the returned string in policyUrl and opens that page. On an error it hides the
 * dialog after the base handling and opens nothing.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsLocationFetchHandler extends MessageHandler {
    final TermsLocationClickListener parent;

    TermsLocationFetchHandler(TermsLocationClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.parent.activity.dialogs.hide();
        // msg.obj must be a String. Caching it means later taps on any link that reads policyUrl
        // skip the request.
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
