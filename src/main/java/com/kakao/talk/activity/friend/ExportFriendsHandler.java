/*
 * Handles the reply to the export request. On success it builds an export intent from the returned
 * export data, closes the waiting dialog, opens a chooser for it with request code 101 and tells
 * the activity the export was requested. onResult also closes the dialog before the base handling.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ChatExporter;

import java.io.IOException;

import org.json.JSONException;

final class ExportFriendsHandler extends ServerErrorHandler {
    final ExportFriendsClickListener listener;

    ExportFriendsHandler(ExportFriendsClickListener exportFriendsClickListener) {
        this.listener = exportFriendsClickListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        // Reading the key can throw MissingDataException or DataTypeException, which leaves
        // onSuccess before the dialog is dismissed or the chooser starts.
        Intent createFriendsExportIntent = ChatExporter.createFriendsExportIntent(readableObject.getString(SecureStrings.KEY_EXPORT_DATA));
        this.listener.activity.dialogManager.dismissWaitingDialog();
        this.listener.activity.startActivityForResult(Intent.createChooser(createFriendsExportIntent, this.listener.activity.getString(R.string.label_for_snapshot_friends_choose_email)), 101);
        this.listener.activity.onExportRequested();
        return super.onSuccess(readableObject);
    }

    @Override
    public final void onResult(ReadableObject readableObject) throws MissingDataException {
        // The dialog is dismissed here as well, so closing it on this path does not depend on
        // onSuccess.
        this.listener.activity.dialogManager.dismissWaitingDialog();
        super.onResult(readableObject);
    }
}
