/*
 * Builds a pending sending-log entry for one text, photo, video, contact, audio or
 * animated-emoticon message and hands it to the network layer. startSend fills the log and
 * registers it with SendingLogManager. It then resolves the local file and upload item and turns
 * text over 1000 characters into a long-message file. It picks GroupSendRunnable when messageId is
 * zero or below, and SingleSendRunnable otherwise. That runnable runs at once, after MediaUploader
 * finishes an upload, or after the user confirms a large upload off Wi-Fi. onResponse and
 * onFailure close the request through finishSending.
 */
package com.kakao.talk.sendmessage;

import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.SendingLogManager;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.StorageType;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class ChatMessageRequest extends BaseChatRequest {
	protected MessageHandler connection;
	protected Handler handler;
	protected String text;
	protected Uri uri;
	protected ChatType type;
	protected ItemResource emoticon;
	protected long[] userIds;
	/**
	 * Last received log id given by the caller. After a reply it is the lower bound passed to
	 * requestChatLogsBetween.
	 */
	protected long chatId;
	/**
	 * Set in startSend. onResponse files it under the returned URL and may delete it when it is a
	 * temp audio recording.
	 */
	protected File localFile;
	/**
	 * Ready until startSend proceeds, then Sending. finishSending sets Done or Cancelled, and
	 * startSend stops early only when it reads Cancelled.
	 */
	protected SendState state = SendState.Ready;
	/**
	 * Passed to createChatAndSend for new messages.
	 */
	protected boolean isSendOriginal;
    protected boolean isEncrypted;

	protected ChatMessageRequest() {
	}

	/**
	 * A null chatRoom, as BroadcastChatRequest passes, leaves messageId 0, userIds null and both
	 * flags false for the subclass to set.
	 */
	public ChatMessageRequest(Handler handler, ChatRoom chatRoom, String message, Uri uri, ChatType messageType, long lastReceivedId) {
		this.handler = handler;
		this.text = message;
		this.uri = uri;
		this.type = messageType;
		this.chatId = lastReceivedId;

        if (chatRoom != null) {
            messageId = chatRoom.getId();
            userIds = chatRoom.getUserIds();

            isSendOriginal = chatRoom.isSendOriginal();
            isEncrypted = chatRoom.isEncrypted();
        }
	}

	/**
	 * Text-only with no Handler, so createConnection later gets null. chatRoom is dereferenced
	 * directly and cannot be null.
	 */
	public ChatMessageRequest(ChatRoom chatRoom, String message, long lastReceivedId) {
		this.handler = null;
		this.messageId = chatRoom.getId();
		this.userIds = chatRoom.getUserIds();
		this.text = message;
		this.type = ChatType.Text;
		this.chatId = lastReceivedId;
        this.isSendOriginal = chatRoom.isSendOriginal();
        this.isEncrypted = chatRoom.isEncrypted();
	}

	/**
	 * The emoticon field is typed ItemResource. startSend casts it back to EmoticonItemResource to
	 * read the display text and name.
	 */
	public ChatMessageRequest(ChatRoom chatRoom, String message, EmoticonItemResource emoticon, long lastReceivedId) {
		this(chatRoom, message, lastReceivedId);
		this.type = ChatType.AnimatedEmoticon;
		this.emoticon = emoticon;
	}

	public ChatMessageRequest(ChatRoom chatRoom, Uri uri, ChatType messageType, long lastReceivedId) {
		this(null, chatRoom, null, uri, messageType, lastReceivedId);
	}

	/**
	 * Resends an existing log. Because message is already set, startSend skips building a new log
	 * and only resets its status and offset.
	 */
	public ChatMessageRequest(ChatRoom chatRoom, ChatSendingLog sendingLog, long lastReceivedId) {
		this(null, chatRoom, sendingLog.getMessage(), sendingLog.getUri(), sendingLog.getMessageType(), lastReceivedId);
		this.message = sendingLog;
	}

	/**
	 * Delegates to the private copy, so an override in a subclass changes only the connection
	 * flag. The runnable choice in startSend and the draft notice in finishSending keep using
	 * messageId directly.
	 */
	@Override
    protected boolean isNewMessage() {
        return isNewMessage2();
    }

	/**
	 * IOException comes from writing the long-message temp file. Preparation errors are caught,
	 * shown through showError, and fail the log.
	 */
	public final void startSend() throws IOException {
		// a failed preparation skips ahead to the cancellation check below
		prepare: {
			if (this.message == null) {
				this.message = new ChatSendingLog();
				this.message.setTempId(System.currentTimeMillis());
				this.message.setChatRoomId(messageId);
				// Seconds since the epoch: for example, 1234567 ms becomes 1234.
				this.message.setCreatedAt((int) (Calendar.getInstance().getTimeInMillis() / 1000));
				this.message.setMessageType(this.type);

				if (this.type == ChatType.Text) {
					this.message.setMessage(this.text);

					if (this.uri != null) {
						this.message.setUri(this.uri);
					}
				} else if (this.type == ChatType.Photo) {
					this.message.setUri(this.uri);
				} else if (this.type == ChatType.Video) {
					this.message.setUri(this.uri);
				} else if (this.type == ChatType.Contact) {
					this.message.setUri(this.uri);
					// A contact with no resolvable name gets an empty display name instead of
					// null.
					String displayName = ContactProvider.getInstance().getDisplayName(this.uri);
					if (displayName == null) {
						displayName = "";
					}
					this.message.setDisplayName(displayName);
				} else if (this.type == ChatType.Audio) {
					this.message.setUri(this.uri);
				} else if (this.type == ChatType.AnimatedEmoticon) {
					if (!StringUtils.isEmpty(this.text)) {
						this.message.setMessage(this.text);
					}
					else {
						this.message.setMessage("");
					}
					this.message.setDisplayName(((EmoticonItemResource) emoticon).getEmoticonTextByLocale());
					this.message.setText(((EmoticonItemResource) emoticon).getName());
				} else {
					// Unsupported type: showError fails the new log, and the break leads to the
					// Cancelled check below.
					AppLogger.info("invalid content type %s", type);
					showError(R.string.error_message_for_unsupport_feature, null);
					break prepare;
				}
			}


			// Runs for new and resent logs alike. The status returns to Sending and the upload
			// offset restarts before listeners are notified.
			message.setStatus(SendingStatus.Sending);
			message.resetOffset();

			SendingLogManager.getInstance().addWithNotify(message);

			String displayName = null;
			ContentType contentType = ContentType.Undefined;

			try {
				// Maps the chat type to an upload content type and local file. A Text message with
				// a uri is an already written long message whose file comes from that uri.
				if (type == ChatType.Text) {
					if (uri == null) {
						contentType = ContentType.Undefined;
					} else {
						localFile = new File(MediaUtils.getFilePath(uri, ContentType.LongMessage));
						contentType = ContentType.LongMessage;
						displayName = this.message.getDisplayName();
					}
				} else if (type == ChatType.Photo) {
					localFile = new File(MediaUtils.getFilePath(uri, ContentType.Image));
					contentType = ContentType.Image;
				} else if (type == ChatType.Video) {
					localFile = new File(MediaUtils.getFilePath(uri, ContentType.Video));
					contentType = ContentType.Video;
				} else if (type == ChatType.Contact) {
					localFile = new File(MediaUtils.getFilePath(uri, ContentType.Contact));
					contentType = ContentType.Contact;

					displayName = this.message.getDisplayName();
				} else if (type == ChatType.Audio) {
					localFile = new File(MediaUtils.getFilePath(uri, ContentType.Audio));
					contentType = ContentType.Audio;
				} else if (type == ChatType.AnimatedEmoticon) {
					contentType = ContentType.AnimatedEmoticon;
					// For an emoticon, the log's text field holds what setText stored from the
					// resource name. A non-empty value is resolved again through
					// EmoticonResourceCache, together with the attachment's SecureStrings.kw value
					// when present, and the result replaces emoticon.
					if (!StringUtils.isEmpty(this.message.getText())) {
						String optText = null;
						if (this.message.getAttachment().has(SecureStrings.kw)) {
							optText = this.message.getAttachment().getString(SecureStrings.kw);
						}

						emoticon = EmoticonResourceCache.getInstance().resolveFromUrl(this.message.getText(), optText);
					}
				} else {
					AppLogger.error("wrong mesageType");
					showError(R.string.error_message_for_unsupport_feature, null);
					break prepare;
				}
				// An item given through setSendItem is kept as is; MessageSender passes the item
				// from the previous receiver, so an already uploaded file skips the upload below.
				if (this.sendItem == null) {
					this.sendItem = new UploadItem(contentType);
					this.sendItem.file = this.localFile;
					this.sendItem.name = displayName;
					this.sendItem.chatLog = this.message;
				}
			} catch (Exception e) {
				showError(R.string.error_message_for_load_data_failure, e);
			}
		}

		// After a failed preparation, showError has run onFailure, and finishSending turned Ready
		// into Cancelled, so sending stops here.
		if (state == SendState.Cancelled) {
			return;
		}

		state = SendState.Sending;

		connection = this.createConnection(handler);

		// The runnables capture these values now; request fields such as text are read only when
		// they run.
		MessageHandler conn = this.connection;
		UploadItem item = this.sendItem;
		ItemResource itemRes = this.emoticon;

		// text over 1000 characters goes out as a long-message file plus a shortened text
		if (this.text != null && this.text.length() > 1000) {
			// The item's file and content type are replaced, so the upload carries the full text.
			this.localFile = CacheManager.getInstance().createDeletableTempFile();

			FileUtils.writeStringToFile(this.localFile, this.text, "UTF-8");

			this.uri = Uri.fromFile(this.localFile);
			item.file = this.localFile;
			item.contentType = ContentType.LongMessage;

			// For example, a 1500-character text keeps its first 1000 characters plus two newlines
			// and the upgrade notice, while the file holds all 1500.
			this.text = this.text.substring(0, 1000);
			this.text = this.text + "\n\n" + GlobalApplication.getInstance().getString(R.string.text_for_long_message_upgrade);
		}

		Runnable sendRunnable = null;

		// Zero or below creates the room with userIds and sends in one call. Otherwise the message
		// goes to the existing room along with chatId.
		if (isNewMessage2()) {
			// With no receivers nothing goes over the network: the log is stored as Sent and the
			// request ends Done.
			if (userIds == null) {
				AppLogger.error("userIds = null   when isCreateAndWrite = true");
				message.setStatus(SendingStatus.Sent);
				SendingLogManager.getInstance().addSendingLog(message);
				state = SendState.Done;
				AppLogger.error("userIds = null when isCreateAndWrite = true");
				return;
			}
			sendRunnable = new GroupSendRunnable(this, conn, item, itemRes);
		} else {
			sendRunnable = new SingleSendRunnable(this, conn, item, itemRes);
		}

		// No file, or an already uploaded one, sends right away. Otherwise the upload runs first
		// with the send runnable as its follow-up, on Wi-Fi or for files of at most 9 × 1024 ×
		// 1024 = 9,437,184 bytes. A larger file off Wi-Fi asks the user first.
		if (item.file == null || item.isUploaded()) {
			sendRunnable.run();
		} else if (NetworkConnectivityReceiver.isWifiConnected() || item.file.length() <= 9 * 1024
				* 1024) {
			MediaUploader.getInstance().uploadMedia(conn, item, sendRunnable);
		} else {
			ToastUtils sender = new ToastUtils(ActivityHelper.getCurrentActivity());
			// Confirming uploads and then sends; cancelling fails the log through onFailure.
			sender.showConfirmDialog(R.string.message_for_confirm_upload_big_file, new ConfirmSendRunnable(this, conn, item, sendRunnable), new CancelSendRunnable(this), R.string.text_for_sending_message, R.string.Cancel);
		}
	}


	/**
	 * Without an exception a plain toast is shown; with one, it is logged and an error toast is
	 * shown. Either way the request fails.
	 */
	private void showError(int messageResId, Exception exception) {
		if (exception == null) {
			ToastUtils.showToast(messageResId);
		} else {
			AppLogger.error(exception);
			ToastUtils.showErrorToast(messageResId);
		}
		this.onFailure();
	}

	/**
	 * Only a request in Sending becomes Done. One still Ready, which means it failed in
	 * preparation, or one already Done becomes Cancelled.
	 */
	private void finishSending() {
		if (state == SendState.Sending) {
			state = SendState.Done;
			if (isNewMessage2()) {
				// Order matters to listeners of TEXT_DRAFT_KEY: the local chat room id first, then
				// serverId.
				Long[] roomIds = new Long[] { message.getChatRoomId(), serverId };
				NotificationCenter.getInstance().notifyWithData(ChatRoomController.TEXT_DRAFT_KEY, roomIds);
			}
		} else {
			state = SendState.Cancelled;
		}
	}

	private boolean isNewMessage2() {
		return messageId <= 0;
	}

	@Override
	protected final void onFailure() {
		// message exists here, because startSend builds it before any path that reaches this
		// method.
		message.setStatus(SendingStatus.Failed);
		SendingLogManager.getInstance().addWithNotify(message);
		finishSending();
	}

	@Override
	protected final void onResponse(ReadableObject resultData, ChatLog chatLog) {
		finishSending();
		// The server stored the message: the sending row gives way to the stored log.
		ChatRoomController.markSent(message);

		// A reply without a chat log stops here, so the missed-log request at the end is skipped
		// too.
		if (chatLog == null) {
			return;
		}

		if (chatLog != null) {

			ChatType messageType = chatLog.getType();

			// Only when a local file exists and the server type matches the sent type. Text,
			// including long messages, and AnimatedEmoticon fall to default.
			if (this.localFile != null && messageType == this.type) {
				switch (messageType) {
					case Photo:
					case Video:
					case Contact:
					case Audio:
						boolean hasUrl = false;
						try {
							JSONObject attachmentJson = new JSONObject(chatLog.getAttachment());
							// When present, the value under SecureStrings.lr is stored in
							// ResourceRepository with serverId and the local file.
							hasUrl = attachmentJson.has(SecureStrings.lr);
							if (hasUrl) {
								String remoteFileUrl = attachmentJson.getString(SecureStrings.lr);
								ResourceRepository.getInstance().putFile(remoteFileUrl, String.valueOf(serverId), this.localFile);
							}
						} catch (Exception e) {
							AppLogger.warn(e);
						}

						// recorded audio in the temp directory is removed once uploaded
						if (messageType == ChatType.Audio && hasUrl && this.localFile != null) {
							try {
								String localFilePath = this.localFile.toString();
								String tempPath = CacheManager.getInstance().getTmpDir().toString();

								// Only files whose path contains the cache temp directory are
								// deleted; recordings kept elsewhere stay.
								if (localFilePath.contains(tempPath)) {
									this.localFile.delete();
								}
							} catch (Exception e) {
								AppLogger.warn(e);
							}
						}
						break;
					default:
						break;
				}
			}
		}

		// Skipped for completed requests, which broadcast requests always are, and for replies
		// that are not JSON-based.
		if (!this.completed && resultData.getType() == StorageType.JsonBased) {
			ChatRoomController.requestChatLogsBetween(this.chatId, this.serverId);
		}
	}

}
