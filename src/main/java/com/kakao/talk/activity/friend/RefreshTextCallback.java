/*
 * Completes the friends sync that RefreshTextClickListener starts. On success the status text
 * takes the activity's getStatusText, and when the base class hides its waiting dialog, the
 * activity's progress dialog is dismissed as well.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class RefreshTextCallback extends ServerErrorHandler {
    final RefreshTextClickListener listener;

    RefreshTextCallback(RefreshTextClickListener refreshTextClickListener) {
        this.listener = refreshTextClickListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.listener.statusText.setText(this.listener.activity.getStatusText());
        return true;
    }

    @Override
    protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);
        this.listener.activity.progressDialog.dismiss();
    }
}
