/*
 * Reply handler for the request made by TermsNextClickListener. A reply closes the waiting dialog,
 * caches the text as the screen's server value so the next tap needs no request, and shows the
 * terms detail. An error runs the base handling and closes the dialog.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsNextHandler extends MessageHandler {
    final TermsNextClickListener owner;

    TermsNextHandler(TermsNextClickListener owner2) {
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
