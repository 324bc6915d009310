/*
 * Sends a message described by an extras map to receiverIds through
 * ChatRequestSender.sendMultiChat, without a sending-log entry. Suppose no upload item was given
 * and the first value under SecureStrings.hk exceeds 1000 characters. Then the full text goes to a
 * temp file, the extras are shortened in place, and the file is uploaded before
 * LongMessageRunnable sends. Otherwise LongMessageRunnable sends at once. The upload item lives in
 * its own field rather than the base sendItem.
 */
package com.kakao.talk.sendmessage;

import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class DirectSendRequest extends BaseChatRequest {
	/**
	 * Raw map of String[] values keyed by SecureStrings constants. sendDirect and
	 * LongMessageRunnable modify it in place.
	 */
	Map extras;
	protected Handler handler;
	UploadItem uploadItem;
	long[] userIds;

	public DirectSendRequest(Handler handler, long messageId, long[] receiverIds, Map extras) {
		this.handler = handler;
		this.messageId = messageId;
		this.userIds = receiverIds;
		this.extras = extras;
	}

	@Override
	public final void setSendItem(UploadItem item) {
		this.uploadItem = item;
	}

	@Override
	public final UploadItem getSendItem() {
		return this.uploadItem;
	}

	/**
	 * Sends the message; text over 1000 characters is first uploaded as a long-message file.
	 */
	public final void sendDirect() {

		// A given item is reused without uploading. LongMessageRunnable copies its uploaded path
		// into the extras when it has one.
		UploadItem item = this.uploadItem == null ? new UploadItem(ContentType.LongMessage) : this.uploadItem;
		Runnable runnable = new LongMessageRunnable(this, item);

		if (this.uploadItem != null) {
			runnable.run();
			return;
		}

		String[] text = (String[]) extras.get(SecureStrings.hk);

		// For example, a 1000-character first text sends directly, while one of 1001 characters is
		// written to a file first.
		if (text == null || text.length <= 0 || text[0].length() <= 1000) {
			runnable.run();
			return;
		}

		String postfix = "\n\n" + GlobalApplication.getInstance().getString(R.string.text_for_long_message_upgrade);
		String caption = text[0].substring(0, 1000);
		File localFile = CacheManager.getInstance().createDeletableTempFile();

		try {
			FileUtils.writeStringToFile(localFile, text[0], "UTF-8");
		} catch (IOException e) {
			AppLogger.error(e);
			// If the file cannot be written, nothing is sent.
			return;
		}

		// With SecureStrings.hd present, the notice is appended to the cut text. Otherwise it is
		// appended to the first SecureStrings.lr value, which must then exist.
		if (extras.containsKey(SecureStrings.hd)) {
			text[0] = caption + postfix;
		} else {
			String[] imgUrl = (String[]) extras.get(SecureStrings.lr);
			text[0] = caption;
			imgUrl[0] = imgUrl[0] + postfix;
		}

		// The item made above already has the LongMessage content type; only the file is missing.
		item.file = localFile;
		MessageHandler connection = this.createConnection(this.handler);

		MediaUploader.getInstance().uploadMedia(connection, item, runnable);
	}

	@Override
	protected final void onFailure() {
		// no retry
	}

	@Override
	protected final void onResponse(ReadableObject resultData, ChatLog body) {
	}
}
