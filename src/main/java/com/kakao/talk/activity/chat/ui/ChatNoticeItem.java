/*
 * List entry for a notice chat message, whose fields are read from the chat log's JSON attachment
 * and which opens through a ShareClickListener when clicked.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatNoticeItem extends ChatListViewItem {
    protected int priority;
    protected String text;
    protected String title = null;
    protected int type;

    public ChatNoticeItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    protected final void updateData() {
        try {
            String attachment = this.chatLog.getAttachment();
            // With no attachment, text, type and priority keep their current values: null, 0 and 0
            // on first use, or the values from an earlier parse.
            if (attachment != null) {
                JSONObject jSONObject = new JSONObject(attachment);
                // Each getter throws JSONException on a missing or mistyped key. The catch only
                // logs it, so fields assigned before the failing key keep their new values, for
                // example text set while type and priority stay unchanged.
                this.text = jSONObject.getString(SecureStrings.TEXT);
                this.type = jSONObject.getInt(SecureStrings.TYPE);
                this.priority = jSONObject.getInt(SecureStrings.PRIORITY);
            }
        } catch (JSONException e) {
            AppLogger.error(e);
        }
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    protected final View.OnClickListener createClickHandler(Activity activity) {
        return new ShareClickListener(this, activity);
    }
}
