/*
 * Base chat list row whose chat log carries a JSON attachment. The constructor parses the
 * attachment into json, and updateData picks the message text.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonChatItem2 extends ChatListViewItem {
  protected JSONObject json;
  protected String messageText;
  protected String itemId;
  protected long expiredAt;

  public JsonChatItem2(ChatRoom chatRoomdata, ChatLog chatLog) {
    super(chatRoomdata, chatLog);
    // A parse failure is only logged and leaves json null, so subclasses must allow for a null
    // json.
    try {
      String ex = chatLog.getAttachment();
      json = new JSONObject(ex);
    } catch (JSONException ex1) {
      AppLogger.error(ex1);
    }
  }

  @Override
  protected final void updateData() {
    // An UNDEFINED type shows the version-update string instead of the log's own message.
    if (chatLog.getType() == ChatType.UNDEFINED) {
      GlobalApplication app = GlobalApplication.getInstance();
      messageText = app.getString(R.string.version_update_message);
    } else {
      messageText = chatLog.getMessage();
    }
  }

  /**
   * These rows get no click handler.
   */
  @Override
  protected final View.OnClickListener createClickHandler(Activity activity) {
    return null;
  }
}
