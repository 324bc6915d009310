/*
 * Reply handler for the request made by TermsConfirmClickListener. On success it closes the
 * waiting dialog, stores the reply text as the screen's server value so later taps skip the
 * request, and shows the terms detail. On error it runs the base handling, then closes the dialog.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsConfirmHandler extends MessageHandler {
    final TermsConfirmClickListener owner;

    TermsConfirmHandler(TermsConfirmClickListener owner2) {
        this.owner = owner2;
    }

    @Override
    public final boolean handleResponse(Message message) {
        this.owner.activity.waitingDialog.dismiss();
        this.owner.activity.serverValue = (String) message.obj;
        TermsActivity.showTermsDetail(this.owner.activity, this.owner.activity.serverValue);
        return true;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        super.handleError(message);
        this.owner.activity.waitingDialog.dismiss();
        return false;
    }
}
