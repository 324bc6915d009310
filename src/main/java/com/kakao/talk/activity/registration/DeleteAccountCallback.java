/*
 * Handles the server reply to the account-deletion request. On success it clears all cached data
 * and exits the app. When the waiting dialog hides, it releases the terms activity's submit lock,
 * which it reaches through the confirm runnable and its DeleteAccountRunnable.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.CacheManager;

final class DeleteAccountCallback extends ServerErrorHandler {
    final DeleteAccountConfirmRunnable parent;

    DeleteAccountCallback(DeleteAccountConfirmRunnable deleteAccountConfirmRunnable) {
        super(true);
        this.parent = deleteAccountConfirmRunnable;
    }

    @Override
    public final boolean onSuccess(ReadableObject obj) {
        CacheManager.getInstance().clearAllData();
        CacheManager.getInstance().exitApp();
        return true;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
        this.parent.parent.activity.releaseSubmitLock();
    }
}
