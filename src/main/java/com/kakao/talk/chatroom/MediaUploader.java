package com.kakao.talk.chatroom;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.util.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the files of messages before the messages are sent, and keeps per sending log the
 * upload progress, the handler that shows it and the handler that stops the upload.
 */
public final class MediaUploader {
	/**
	 * Created with the class, so every caller shares one set of maps.
	 */
	private static final MediaUploader instance = new MediaUploader();

	/**
	 * ConcurrentHashMap rejects null keys and values, which is why every put below checks the log
	 * for null first.
	 */
	private final Map<ChatSendingLog, Integer> progress = new ConcurrentHashMap<ChatSendingLog, Integer>();
	private final Map<ChatSendingLog, Handler> uploadHandlers = new ConcurrentHashMap<ChatSendingLog, Handler>();
	private final Map<ChatSendingLog, Handler> stopHandlers = new ConcurrentHashMap<ChatSendingLog, Handler>();

	public static MediaUploader getInstance() {
		return instance;
	}

	private MediaUploader() {
	}

	/**
	 * Uploads the item's file; on success the server's path is stored in the item and onUploaded
	 * runs (it sends the message). A failure goes to connection as an error message (what 1).
	 */
	public final void uploadMedia(final MessageHandler connection, final UploadItem item, final Runnable onUploaded) {
		// An upload without a sending log, such as a profile picture, gets no progress entry.
		if (item.chatLog != null) {
			progress.put(item.chatLog, Integer.valueOf(0));
		}
		// The result handler ends this entry through finish, whether the upload succeeds or fails.
		ChatRequestSender.sendMediaMessage(new UploadResultHandler(connection, item, onUploaded), item, item.contentType);
	}

	/**
	 * Uploads a file that is not a message (a profile picture); onDone runs once it is stored.
	 */
	public final void uploadFile(MessageHandler listener, UploadItem item, Runnable onDone) {
		// This takes the same path as a message upload; without a chatLog no progress is kept.
		uploadMedia(listener, item, onDone);
	}

	/**
	 * Puts the uploaded file into a message packet: the message's type, and as its extra the
	 * address the file is downloaded from (MEDIA_URL), its name and a photo's size. An item not
	 * uploaded adds nothing.
	 */
	public static void sendFileJson(UploadItem item, LocoPacketBuilder builder) {
		// Without a stored server path, the packet gets neither a type nor an extra.
		if (item == null || !item.isUploaded()) {
			return;
		}
		// Without a sending log, the builder keeps whatever type it already has.
		if (item.chatLog != null) {
			builder.putChatType(item.chatLog.getMessageType());
		}
		try {
			JSONObject extra = new JSONObject();
			extra.put(SecureStrings.MEDIA_URL, ServerUrls.rawMediaUrl(item.uploadedFilePath));
			if (item.name != null) {
				extra.put(SecureStrings.KEY_NAME, item.name);
			}
			// a photo's size, which the room's photo grid reads
			BitmapFactory.Options size = new BitmapFactory.Options();
			// Only the image header is read, so no pixel memory is allocated; outWidth is set to
			// -1 when the file can't be decoded.
			size.inJustDecodeBounds = true;
			// A null file becomes the path "null", which fails to decode, so no size is added.
			BitmapFactory.decodeFile(String.valueOf(item.file), size);
			// A size is added only for files that decode as images; videos and other files carry
			// just the address and name.
			if (size.outWidth > 0) {
				extra.put(SecureStrings.WIDTH_KEY, size.outWidth).put(SecureStrings.HEIGHT_KEY, size.outHeight);
			}
			builder.putExtra(extra);
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}

	/**
	 * Puts a downloaded emoticon into a message packet: the emoticon type, and as its extra its
	 * path (EMOTICON_URL), its text (KEY_NAME, KEY_SUFFIX) and its sound, if it has one.
	 */
	public static void sendEmoticonJson(ItemResource itemResource, LocoPacketBuilder builder) {
		// This also fails for null, so such a resource adds nothing, not even the type.
		if (!(itemResource instanceof EmoticonItemResource)) {
			return;
		}
		EmoticonItemResource resource = (EmoticonItemResource) itemResource;
		builder.putChatType(ChatType.AnimatedEmoticon);
		try {
			JSONObject extra = new JSONObject();
			extra.put(SecureStrings.EMOTICON_URL, resource.getName());
			extra.put(SecureStrings.KEY_NAME, resource.getEmoticonTextByLocale());
			// The suffix is always present, always empty.
			extra.put(SecureStrings.KEY_SUFFIX, "");
			// the emoticon's sound, under the key the receiving row reads it from
			if (!StringUtils.isEmpty(resource.getSound())) {
				extra.put(SecureStrings.EMOTICON_ORIENTATION, resource.getSound());
			}
			builder.putExtra(extra);
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}

	/** Upload progress of the log in percent (0 when none is known). */
	public final int getProgress(ChatSendingLog chatLog) {
		// A null log, or one that is not uploading, reads as 0.
		Integer value = chatLog == null ? null : progress.get(chatLog);
		return value == null ? 0 : value.intValue();
	}

	/**
	 * The entry exists from uploadMedia until finish or notifyComplete, so this tells a running
	 * upload at 0% apart from no upload.
	 */
	public final boolean hasProgress(ChatSendingLog chatLog) {
		return chatLog != null && progress.containsKey(chatLog);
	}

	/** The handler that shows the log's upload progress (messages what 3, obj the percent). */
	public final void putUploadHandler(ChatSendingLog chatLog, Handler handler) {
		if (chatLog != null && handler != null) {
			uploadHandlers.put(chatLog, handler);
		}
	}

	/** The handler that stops the log's running upload. */
	public final void putDownloadHandler(ChatSendingLog chatLog, Handler handler) {
		if (chatLog != null && handler != null) {
			stopHandlers.put(chatLog, handler);
		}
	}

	public final void removeDownloadHandler(ChatSendingLog chatLog) {
		if (chatLog != null) {
			stopHandlers.remove(chatLog);
		}
	}

	/**
	 * Ends the log's upload: a running upload is stopped, and its progress is forgotten.
	 */
	public final void notifyComplete(ChatSendingLog chatLog) {
		if (chatLog == null) {
			return;
		}
		Handler stop = stopHandlers.remove(chatLog);
		if (stop != null) {
			// The stop handler gets what 0 with the log as obj.
			stop.sendMessage(Message.obtain(stop, 0, chatLog));
		}
		progress.remove(chatLog);
		// The progress handler is dropped too, so a later finish for this log sends the screen
		// nothing.
		uploadHandlers.remove(chatLog);
	}

	/**
	 * After this, the log has no entry in any map, so hasProgress is false whichever way the
	 * upload ended. Only a successful upload sends the screen its final 100.
	 */
	final void finish(ChatSendingLog chatLog, boolean uploaded) {
		if (chatLog == null) {
			return;
		}
		Handler ui = uploadHandlers.remove(chatLog);
		if (uploaded) {
			progress.put(chatLog, Integer.valueOf(100));
			if (ui != null) {
				ui.sendMessage(Message.obtain(ui, 3, Double.valueOf(100)));
			}
		}
		progress.remove(chatLog);
		stopHandlers.remove(chatLog);
	}

	/**
	 * Takes the upload's answer: MEDIA_PATH is the path the server stored the file under.
	 */
	private final class UploadResultHandler extends ServerErrorHandler {
		private final MessageHandler connection;
		private final UploadItem item;
		private final Runnable onUploaded;

		UploadResultHandler(MessageHandler connection, UploadItem item, Runnable onUploaded) {
			super(false);
			this.connection = connection;
			this.item = item;
			this.onUploaded = onUploaded;
		}

		@Override
		public boolean onSuccess(ReadableObject data) {
			item.uploadedFilePath = data.optString(SecureStrings.MEDIA_PATH);
			// An empty path counts as not uploaded, so isUploaded means a non-empty path.
			if (item.uploadedFilePath != null && item.uploadedFilePath.length() == 0) {
				item.uploadedFilePath = null;
			}
			// This runs before onUploaded, so the screen has its 100 and the entries are gone
			// before the message is sent.
			finish(item.chatLog, item.isUploaded());
			if (!item.isUploaded()) {
				// A successful answer without a path is reported as a failure with a null reason.
				fail(null);
				return false;
			}
			if (onUploaded != null) {
				onUploaded.run();
			}
			return true;
		}

		@Override
		public void onResult(ReadableObject data) {
			// This answer counts as a failed upload; the answer itself becomes the reason.
			finish(item.chatLog, false);
			fail(data);
		}

		@Override
		public boolean handleError(Message msg) {
			finish(item.chatLog, false);
			fail(msg.obj);
			return false;
		}

		private void fail(Object reason) {
			AppLogger.warn("upload failed: %s", reason);
			// Without a connection, the failure is only logged.
			if (connection != null) {
				connection.sendMessage(Message.obtain(connection, 1, reason));
			}
		}
	}
}
