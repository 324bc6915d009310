/*
 * Completes a friends export once the server replies: on success it builds an export intent from
 * the returned token, closes the waiting dialog, opens an app chooser, and tells the activity the
 * backup was sent. onResult also closes the dialog before passing the result to the base handler.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;

import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ChatExporter;

import java.io.IOException;

import org.json.JSONException;

final class FriendSettingsBackupCallback extends ServerErrorHandler {
    final FriendSettingsBackupClickListener listener;

    FriendSettingsBackupCallback(FriendSettingsBackupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onSuccess(ReadableObject result) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        // The token is read before the dialog is closed, so a missing token throws out of
        // onSuccess before any screen changes.
        Intent intent = ChatExporter.createFriendsExportIntent(result.getString("token"));

        listener.activity.progressDialog.dismiss();
        // The chooser lets the user pick the app that receives the export, titled with the
        // email-choice string.
        listener.activity.startActivity(Intent.createChooser(intent, listener.activity.getString(R.string.label_for_snapshot_friends_choose_email)));
        listener.activity.onBackupSent();

        // Unlike the other callbacks here, the return value comes from the base onSuccess.
        return super.onSuccess(result);
    }

    @Override
    public final void onResult(ReadableObject result) throws MissingDataException {
        listener.activity.progressDialog.dismiss();
        super.onResult(result);
    }
}
