/*
 * Holds the state shared by one chat send request: the sending-log entry, target id, server id,
 * upload item and completed flag that subclasses fill in. createConnection builds the response
 * handler, which routes server replies back to the subclass's onResponse and onFailure.
 */
package com.kakao.talk.sendmessage;

import android.os.Handler;

import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.ReadableObject;

abstract public class BaseChatRequest {
	protected ChatSendingLog message;
	/**
	 * Chat room id the message goes to. Zero or below makes isNewMessage return true.
	 */
	protected long messageId;
	protected long serverId;

	public UploadItem getSendItem() {
		return this.sendItem;
	}

	public void setSendItem(UploadItem item) {
		this.sendItem = item;
	}

	final public ChatSendingLog getMessage() {
		return this.message;
	}

	/**
	 * Builds a new handler on each call. A subclass that overrides isNewMessage changes the flag
	 * this handler receives.
	 */
	final protected MessageHandler createConnection(Handler handler) {
		return new RequestResponseHandler(this, handler, isNewMessage());
	}

	protected BaseChatRequest() {
	}

	protected UploadItem sendItem;
	protected boolean completed;

	protected boolean isNewMessage() {
		return messageId <= 0;
	}

	protected abstract void onResponse(ReadableObject resultData, ChatLog body);

	protected abstract void onFailure();

	/**
	 * Subclasses and the send runnables read completed; once set it is never cleared here.
	 */
	public final void markCompleted() {
		this.completed = true;
	}

}
