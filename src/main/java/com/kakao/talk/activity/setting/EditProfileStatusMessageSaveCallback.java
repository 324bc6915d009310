/*
 * Handles the server's reply to a status-message save: on the success code it stores the message,
 * announces a friend-list change, and closes the screen with RESULT_OK.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.util.NotificationCenter;

final class EditProfileStatusMessageSaveCallback extends ServerErrorHandler {
    final EditProfileStatusMessageActivity activity;
    final String statusMessage;

    EditProfileStatusMessageSaveCallback(EditProfileStatusMessageActivity activity, String statusMessage) {
        super(true);
        this.activity = activity;
        this.statusMessage = statusMessage;
    }

    @Override
    public final boolean onResultCode(int status, ReadableObject result) {
        // Any other status leaves the screen open and the settings unchanged; the method returns
        // true for every code.
        if (status == ResultCode.Success.getCode()) {
            activity.settings.setStatusMessage(statusMessage);
            // The friends tab's profile row shows the stored message.
            NotificationCenter.getInstance().notify(FriendManager.EVENT_LIST_CHANGED);
            // RESULT_OK is set before finish so the calling screen receives it.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        return true;
    }
}
