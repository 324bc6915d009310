/*
 * Handles a tap on one entry of the message option dialog that ChatMessageMenu.showChatMenu
 * builds. It reads the chosen OptionItem from the dialog's own list adapter and dispatches on the
 * item's id, usually by calling back into ChatMessageMenu's static helpers with the message and
 * view captured at construction.
 */
package com.kakao.talk.chatroom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.widget.OptionItem;

final class ChatMenuClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final ChatLog chatLog;
    final View anchorView;

    ChatMenuClickListener(Context context, ChatLog chatLog, View view) {
        this.context = context;
        this.chatLog = chatLog;
        anchorView = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cast needs dialogInterface to be an AlertDialog whose adapter yields OptionItems,
        // which showChatMenu arranges through setAdapter with a DialogListAdapter.
        OptionItem optionItem = (OptionItem) ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(i);
        if (optionItem != null) {
            // The switch uses the stored id, not the position, because showChatMenu can skip
            // entries. For example, a Text message with empty text lists remove, forward and
            // share, so position 0 carries id 1.
            switch (optionItem.getId()) {
                case 0:
                    ClipboardHelper.getInstance().copyText(context, chatLog.getTextMessage());
                    return;
                case 1:
                    ChatMessageMenu.showDeleteConfirmDialog(context, anchorView, chatLog);
                    return;
                case 2:
                    ChatMessageMenu.shareMessageDirect(context, chatLog);
                    return;
                case 3:
                    ChatMessageMenu.shareMessage(context, chatLog);
                    return;
                case 4:
                    // The notice action is not handled here; the message is posted on the
                    // ChatListAdapter.tag channel.
                    NotificationCenter.getInstance().notifyWithData(ChatListAdapter.tag, chatLog);
                    return;
                default:
                    return;
            }
        }
    }
}
