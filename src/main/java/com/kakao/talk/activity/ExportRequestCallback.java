/*
 * Handles the server reply to the chat-info request that ExportClickListener sends. On success it
 * reads a token, builds the friends export intent from it, closes the waiting dialog, opens a
 * chooser so the user picks an app, and tells the activity the export started. onResult also
 * closes the waiting dialog, then delegates to ServerErrorHandler.
 */
package com.kakao.talk.activity;

import android.content.Intent;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ChatExporter;

import java.io.IOException;

import org.json.JSONException;

final class ExportRequestCallback extends ServerErrorHandler {
    private final ExportClickListener clickListener;

    ExportRequestCallback(ExportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        final String token = readableObject.getString("token");
        final Intent chooserIntent = ChatExporter.createFriendsExportIntent(token);
        clickListener.activity.dialogHelper.dismissWaitingDialog();
        clickListener.activity.startActivity(Intent.createChooser(chooserIntent, clickListener.activity.getString(R.string.label_for_snapshot_friends_choose_email)));
        clickListener.activity.onExportStarted();
        // The return value comes from ServerErrorHandler.onSuccess, so the base class still
        // decides the result after the chooser is open.
        return super.onSuccess(readableObject);
    }

    @Override
    public final void onResult(ReadableObject readableObject) throws MissingDataException {
        clickListener.activity.dialogHelper.dismissWaitingDialog();
        super.onResult(readableObject);
    }
}
