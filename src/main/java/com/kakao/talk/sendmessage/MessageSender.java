/*
 * Sends one message to a list of receivers, one after another. send posts an empty message to the
 * caller's handler and starts with the first id. Each success, handled by MessageSenderCallback,
 * records the id, advances index and schedules the next receiver until all are done or cancel is
 * called. The type picks the request: DirectSendRequest for KakaoLink, PlusViralRequest for
 * PlusViral, and BroadcastChatRequest on the task queue for text and media. The first request's
 * upload item is kept and passed to later ones.
 */
package com.kakao.talk.sendmessage;

import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageSender {
	long[] ids;
	String text;
	Uri uri;
	ChatType type;
	UploadItem sendItem;

	/**
	 * Receiver ids confirmed by MessageSenderCallback, in send order, boxed as Long.
	 */
	List sentIds = new ArrayList();
	/**
	 * Position of the next receiver in ids; it equals ids.length once all are confirmed.
	 */
	int index;

	private Map extras;
	private long roomId;

	boolean cancelled = false;
	BaseChatRequest currentRequest;

	public MessageSender(long[] receiverIds, ChatType chatType) {
		this.ids = receiverIds;
		this.type = chatType;
	}

	public final void setText(String newText) {
		this.text = newText;
	}

	public final void setUri(Uri newUri) {
		this.uri = newUri;
	}

	public final void setExtras(Map newExtras) {
		this.extras = newExtras;
	}

	public final long getCurrentId() {
		// For example, with three ids and index 3 this returns -1.
		if (index < ids.length) {
			return ids[index];
		}

		return -1;
	}

	public final void send(ServerErrorHandler callback) {
		// The caller's handler serves as both the wrapped Handler and the error handler of the
		// callback.
		MessageSenderCallback senderCallback = new MessageSenderCallback(this, callback, callback);
		callback.sendMessage(callback.obtainEmptyMessage());
		startSending(senderCallback, getCurrentId());
	}

	/**
	 * Called for the first receiver and again by RetryRunnable for each next one, which passes the
	 * callback itself as handler.
	 */
	final void startSending(Handler handler, long receiverId) {
		switch (type) {
		case KakaoLink:
			DirectSendRequest request = new DirectSendRequest(handler, Long.MIN_VALUE, new long[]{receiverId}, extras);
			request.markCompleted();
			request.setSendItem(this.sendItem);
			request.sendDirect();

			// Set right after sendDirect, whereas text and media requests are stored by
			// StartSendRunnable once the task queue runs it.
			currentRequest = request;

			break;
		case PlusViral:
			PlusViralRequest viralRequest = new PlusViralRequest(handler, roomId, Long.MIN_VALUE, new long[]{receiverId});
			viralRequest.send();
			break;
		case Text:
		case Photo:
		case Video:
		case Contact:
		case Audio:
			TaskQueue.getInstance().postRemote(new StartSendRunnable(this, handler, receiverId));
			break;
		default:
			throw new IllegalArgumentException("unsupported type " + type);
		}
	}

	/**
	 * Stops chaining after the in-flight send. currentRequest is null until the first text, media
	 * or link request is set (a viral send never sets it); then there is no upload to complete.
	 */
	public final void cancel() {
		this.cancelled = true;
		if (this.currentRequest != null) {
			MediaUploader.getInstance().notifyComplete(this.currentRequest.getMessage());
		}
	}

	public final List getSentIds() {
		return this.sentIds;
	}

	public final UploadItem getSendItem() {
		return this.sendItem;
	}

	public final void setSendItem(UploadItem uploadItem) {
		this.sendItem = uploadItem;
	}

	public final List getRemainingIds() {
		// For example, ids {5, 6, 7} with index 1 gives [6, 7].
		List ids = new ArrayList(this.ids.length);

		for (int i = this.index; i < this.ids.length; i++) {
			ids.add(this.ids[i]);
		}

		return ids;
	}

}
