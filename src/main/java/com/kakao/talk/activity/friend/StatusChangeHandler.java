/*
 * Handles the server reply to a PlusHome status change. It closes the activity's progress dialog
 * when the base class hides its waiting dialog, and reads the result code from the reply. On
 * success it advances the page's status by calling change_status in the WebView.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;

import org.json.JSONObject;

final class StatusChangeHandler extends MessageHandler {
    final int statusIndex;
    final PlusHomeActivity activity;

    StatusChangeHandler(PlusHomeActivity plusHomeActivity, int i) {
        super();
        this.activity = plusHomeActivity;
        this.statusIndex = i;
    }

    @Override // com.kakao.talk.http.MessageHandler
    protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);
        this.activity.progressDialog.dismiss();
    }

    @Override // com.kakao.talk.http.MessageHandler
    public final boolean handleResponse(Message message) throws MissingDataException {
        ReadableObject parse;
        ResultCode.UNDEFINED.getCode();
        // The reply may arrive as a ReadableObject or as a JSONObject, which gets wrapped. Any
        // other obj, null included, throws IllegalArgumentException.
        if (message.obj instanceof ReadableObject) {
            parse = (ReadableObject) message.obj;
        } else if (message.obj instanceof JSONObject) {
            parse = ReadableUtils.asReadableObject((JSONObject) message.obj);
        } else {
            throw new IllegalArgumentException("Invalid message type. class:" + message.obj);
        }
        // A reply without the result key can throw the MissingDataException this method declares.
        int i = parse.getInt(SecureStrings.RESULT_CODE_KEY);
        // A null webView skips the page update, but the reply is still reported as handled.
        if (i == ResultCode.Success.getCode() && this.activity.webView != null) {
            // The next status cycles through three values: index 0 sends 1, 1 sends 2, and 2 sends
            // 0.
            this.activity.webView.loadUrl("javascript:change_status(" + ((this.statusIndex + 1) % 3) + ")");
        }
        return true;
    }
}
