/*
 * Paired with ChatRoomManager.loadWithDialog, which shows a waiting dialog and sends a clear-all
 * request. On success the reply is parsed and applied through ChatLogLoader in the same way as a
 * read-state reply. onFinish then hides the dialog.
 */
package com.kakao.talk.chatroom;

import android.os.Message;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.ToastUtils;

import org.json.JSONException;

final class WaitDialogHandler extends SilentServerHandler {
    final ToastUtils dialog;
    final ChatRoomManager owner;

    WaitDialogHandler(final ChatRoomManager owner, final ToastUtils dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final boolean onSuccess(final ReadableObject readableObject) throws MissingDataException, DataTypeException, JSONException {
        AppLogger.debug("Common Object : %s", readableObject);
        final ChatLogLoader loader = new ChatLogLoader(readableObject);
        loader.loadChatList();
        loader.runTasks(null);
        // Set only after the reply has been applied, so loadWithDialog skips later calls once one
        // attempt has succeeded.
        AppPreferences.getInstance().markFh();
        return true;
    }

    @Override
    public final void onFinish(final Message message) {
        // Dismisses the waiting dialog that loadWithDialog opened.
        this.dialog.dismissWaitingDialog();
    }
}
