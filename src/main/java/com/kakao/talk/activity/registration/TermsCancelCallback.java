/*
 * Handles the reply to a terms-screen request. On success it closes TermsActivity and returns
 * false. When the waiting dialog hides, it releases the activity's submit lock so another submit
 * can be made.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class TermsCancelCallback extends ServerErrorHandler {
    final TermsActivity activity;

    TermsCancelCallback(TermsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject obj) {
        this.activity.finish();
        return false;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
        this.activity.releaseSubmitLock();
    }
}
