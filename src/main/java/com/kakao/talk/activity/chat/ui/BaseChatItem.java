/*
 * Base for chat rows whose title comes from the log text and whose body text comes from the
 * attachment's JSON. Clicks are handled by a per-button ChatItemClickListener instead of a
 * row-level listener. showWaitingDialog shows a progress toast and sends a chat update request,
 * then WaitingDialogHandler dismisses the toast and opens the media.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChatItem extends ChatListViewItem {
	protected String title;
	protected String contentText;
	
	public BaseChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}
	
	@Override
	protected void updateData() {
		title = chatLog.getTextMessage();
		try {
			String message = chatLog.getAttachment();
			if (message != null) {
				JSONObject json = new JSONObject(message);
				// On a parse failure or missing key contentText keeps its earlier value, while
				// title is already updated.
				contentText = json.getString(SecureStrings.KEY_TEXT);
			}
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}
	
	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		// Null, so the row itself gets no click listener; buttons get one through bindButton.
		return null;
	}
	
	/**
	 * 버튼 클릭 시 액션 로직을 지정한다.
	 * @param button
	 */
	protected final void bindButton(Button button) {
		button.setOnClickListener(new ChatItemClickListener(this));
	}
	
	/**
	 * 미디어를 서버에서 받아오는 동안 보여줄 WaitingDialog 를 생성한다.
	 * @param context
	 * @param chatLog
	 */
	public static void showWaitingDialog(Context context, ChatLog chatLog) {
		ToastUtils toastUtils = new ToastUtils(context);
		
		// The handler is built with the same ToastUtils so it can dismiss the progress shown on
		// the next line.
		WaitingDialogHandler handler = new WaitingDialogHandler(toastUtils, context, chatLog);
		toastUtils.showProgress(R.string.message_for_waiting_dialog, true);
		ChatRequestSender.getInstance().sendChatUpdate(handler, chatLog);
	}
}
