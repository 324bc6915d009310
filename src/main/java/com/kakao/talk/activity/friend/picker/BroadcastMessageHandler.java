/*
 * Handles server replies for a broadcast send and mirrors each stage on the progress dialog. A
 * success, or a message with code 100, switches the dialog to the spinner with an updated sent
 * count. Other messages move the percentage bar, and a result or the end of handling dismisses the
 * dialog. Code 100 also posts a completion alert on the activity's handler; confirming that alert
 * dismisses the dialog and exits the picker.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Message;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import java.io.IOException;

import org.json.JSONException;

final class BroadcastMessageHandler extends ServerErrorHandler {
    final BaseBroadcastFriendsPickerActivity activity;
    final BroadcastProgressDialog progressDialog2;

    BroadcastMessageHandler(BaseBroadcastFriendsPickerActivity activity, BroadcastProgressDialog holder) {
        super();
        this.activity = activity;
        this.progressDialog2 = holder;
    }

    @Override
    public final boolean onSuccess(ReadableObject rob) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        progressDialog2.showLoading();
        return super.onSuccess(rob);
    }

    @Override
    public final boolean onOtherMessage(Message msg) {
        // Other messages must carry a Double percentage in obj, because updateProgress unboxes it
        // by cast.
        progressDialog2.updateProgress(msg);
        return super.onOtherMessage(msg);
    }

    @Override
    final public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            progressDialog2.showLoading();
            // The alert is posted rather than shown inline, so it appears 200 ms after this
            // message has been handled.
            activity.handler.postDelayed(new CompleteRunnable(this), 200L);
        }
    }

    @Override
    public final void onResult(ReadableObject rob) throws MissingDataException {
        // The dialog is dismissed before the base class processes the result.
        progressDialog2.dismiss();
        super.onResult(rob);
    }

    @Override
    public final void onAfterHandle(Message msg) {
        progressDialog2.dismiss();
        super.onAfterHandle(msg);
    }
}
