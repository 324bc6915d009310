/*
 * Completes a friend reload started by the sync listener: on success it rewrites the status label
 * from the activity's getStatusText.
 */
package com.kakao.talk.activity.setting;

import android.os.Message;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class FriendSettingsSyncCallback extends ServerErrorHandler {
    final FriendSettingsSyncClickListener listener;

    FriendSettingsSyncCallback(FriendSettingsSyncClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onSuccess(ReadableObject result) {
        listener.statusView.setText(listener.activity.getStatusText());
        return true;
    }

    /**
     * Closes both the base waiting dialog and the activity's progress dialog, which the listener
     * opened before the reload.
     */
    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
        listener.activity.progressDialog.dismiss();
    }
}
