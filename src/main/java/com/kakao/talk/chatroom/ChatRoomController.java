/*
 * Holds the state behind one chat room screen: the room model, a local log set and list copied
 * from the shared ChatLogCache, the room's pending sending logs, and a cache of list view items.
 * Server calls go through the ChatRequestSender singleton with handler objects that keep a
 * reference to this controller, and database work goes through TaskQueue as a query task followed
 * by a callback task that share atomic holders. The constructor loads or creates the room and then
 * creates empty collections; reloadChatLogs refills them, and saveText then notifies listeners
 * with the room id. An upseen timer repeats ReloadTriggerTask every 10 seconds while logged in,
 * and it is started and stopped under this object's monitor.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ui.FeedChatItem;
import com.kakao.talk.activity.chat.ui.ImageChatItem;
import com.kakao.talk.activity.chat.ui.LastReadChatItem;
import com.kakao.talk.activity.chat.ui.MeAudioChatItem;
import com.kakao.talk.activity.chat.ui.MeContactItem;
import com.kakao.talk.activity.chat.ui.MeEmoticonItem;
import com.kakao.talk.activity.chat.ui.MeImageItem;
import com.kakao.talk.activity.chat.ui.MeLinkItem;
import com.kakao.talk.activity.chat.ui.MeLongMessageItem;
import com.kakao.talk.activity.chat.ui.MeLongMessageLinkItem;
import com.kakao.talk.activity.chat.ui.MePlusViralChatItem;
import com.kakao.talk.activity.chat.ui.MeTextChatItem;
import com.kakao.talk.activity.chat.ui.MeTextItem;
import com.kakao.talk.activity.chat.ui.MeVideoChatItem;
import com.kakao.talk.activity.chat.ui.NoticeChatItem;
import com.kakao.talk.activity.chat.ui.OthersAudioChatItem;
import com.kakao.talk.activity.chat.ui.OthersContactChatItem;
import com.kakao.talk.activity.chat.ui.OthersEmoticonChatItem;
import com.kakao.talk.activity.chat.ui.OthersGiftChatItem;
import com.kakao.talk.activity.chat.ui.OthersImageChatItem;
import com.kakao.talk.activity.chat.ui.OthersLinkItem;
import com.kakao.talk.activity.chat.ui.OthersLongMessageItem;
import com.kakao.talk.activity.chat.ui.OthersLongMessageLinkItem;
import com.kakao.talk.activity.chat.ui.OthersPlusViralChatItem;
import com.kakao.talk.activity.chat.ui.OthersTextItem;
import com.kakao.talk.activity.chat.ui.OthersTextNoActionItem;
import com.kakao.talk.activity.chat.ui.OthersVideoChatItem;
import com.kakao.talk.activity.chat.ui.PlusAudioItem;
import com.kakao.talk.activity.chat.ui.PlusEventItem;
import com.kakao.talk.activity.chat.ui.PlusFriendVideoItem;
import com.kakao.talk.activity.chat.ui.PlusPhotoItem;
import com.kakao.talk.activity.chat.ui.SendingMessageItem;
import com.kakao.talk.activity.chat.ui.StringCallback;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.ChatLogSet;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.UnreadBatcher;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.StorageType;
import com.kakao.talk.sendmessage.ChatMessageRequest;
import com.kakao.talk.util.ChatIdUtils;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;

/**
 * The context comes from AppContextHolder; RetryClickListener and loadTextResource read the
 * context field directly, and loadTextResource casts it to ChatRoomActivity.
 */
public final class ChatRoomController extends AppContextHolder {
	/**
	 * Event names are taken from SecureStrings; clearDraft posts CLEAR_DRAFT_KEY through saveText
	 * with the room id as data.
	 */
	public static final String TEXT_DRAFT_KEY = SecureStrings.TEXT_DRAFT_KEY;
	public static final String ITEM_CHANGED_KEY = SecureStrings.ITEM_CHANGED_KEY;
	public static final String CLEAR_DRAFT_KEY = SecureStrings.CLEAR_DRAFT_KEY;
	public static final String SEND_ACTION_KEY = SecureStrings.SEND_ACTION_KEY;
	public static final String UPDATE_ACTION_KEY = SecureStrings.UPDATE_ACTION_KEY;
	public static final String LOAD_ACTION_KEY = SecureStrings.LOAD_ACTION_KEY;
	/** A sending log that failed (obj: the log). */
	public static final String EVENT_CHAT_ITEM_FAILED = "ChatRoomController.EVENT_CHAT_ITEM_FAILED";
	/** Logs of a room were loaded from the server (obj: the room id). */
	public static final String EVENT_CHAT_LOG_LOADED = "ChatRoomController.EVENT_CHAT_LOG_LOADED";
	/** The block state of the room's member changed (obj: the room id). */
	public static final String blockStateKey = "ChatRoomController.blockStateKey";

	/**
	 * The constructor leaves this non-null or throws; replaceChatRoom and reloadChatLogs replace
	 * it only with non-null rooms from ChatRoomManager.
	 */
	ChatRoom chatRoom;

	/**
	 * 채팅방 진입 시점에 마지막으로 읽은 logId.
	 */
	private long lastReadLogId;

	/**
	 * A set built from the shared cache that supplies the newest id for getLastChatLogId and the
	 * oldest id for loadMoreChatLogs; chatLogs is a list copy of it, and extraItems holds the
	 * room's sending logs from SendingLogManager.
	 */
	private ChatLogSet chatLogCache;
	private List chatLogs;
	private List extraItems;

	volatile int reloadCount = 0;
	private AppPreferences account;
	/**
	 * Supplies the latest tracked log id per room, which each ChatMessageRequest carries and which
	 * loadChatLogsFrom uses as a watermark.
	 */
	private ChatMessageTracker logIdProvider;

	/**
	 * 응답으로 받은 채팅방과 채팅로그를 반영한다.
	 */
	static ChatRoom applyChatLogs(ReadableObject obj, long seenLogId) throws MissingDataException, DataTypeException,
			JSONException {
		AppLogger.debug("commonObj : " + obj);
		// The loader parses the response; if loadLatestChat gives null, nothing is applied and
		// null is returned.
		final ChatLogLoader loader = new ChatLogLoader(obj);

		final ChatRoom chatRoom = loader.loadLatestChat();
		if (chatRoom != null) {
			final List chatLogs = loader.loadChatLogs();
			final ChatRoomEditor editor = new ChatRoomEditor(chatRoom.getId());
			// For each loaded log, the batcher records the room, the sender and the log id; it
			// then goes with the editor into SendResultTask.
			final UnreadBatcher batcher = new UnreadBatcher(false);
			if (chatLogs != null && chatLogs.size() > 0) {
				for (ChatLog chatLog : (List<ChatLog>) chatLogs) {
					batcher.recordUnread(chatRoom, chatLog.getUserId(), chatLog.getId());
				}

				// The last element is used as the most recent log, so the loader's list is taken
				// in ascending order.
				final ChatLog recentLog = (ChatLog) chatLogs.get(chatLogs.size() - 1);
				editor.setLastMessage(recentLog, chatRoom.getLastMessage());

				// Only JSON-based responses set the editor's user id, and they set it to the
				// newest log's id.
				if (obj.getType() == StorageType.JsonBased) {
					long lastReadId = ((ChatLog) chatLogs.get(chatLogs.size() - 1)).getId();
					editor.setUserId(lastReadId);
				}
			}
			// This runs even when the log list is null or empty; seenLogId is passed through
			// unchanged.
			loader.runTasks(new SendResultTask(editor, batcher, obj, chatLogs, seenLogId, chatRoom));
		}
		return chatRoom;
	}

	/**
	 * DB 작업으로 logId를 읽은 후 콜백에 전달한다.
	 */
	static void loadLogIdAsync(ChatRoomController controller, long chatRoomId) {
		// Invalid room ids start no work at all.
		if (ChatIdUtils.isValid(chatRoomId)) {
			// Both tasks share this holder, which starts at 0L; postDbWithCallback runs
			// LastLogIdFetchTask on the DB queue and then LogCorrectionTask reads the value it
			// left.
			AtomicReference reference = new AtomicReference(Long.valueOf(0L));
			LastLogIdFetchTask queryTask = new LastLogIdFetchTask(controller, chatRoomId, reference);
			LogCorrectionTask callback = new LogCorrectionTask(controller, reference, chatRoomId);
			TaskQueue.getInstance().postDbWithCallback(queryTask, callback);
		}
	}

	/**
	 * 저장된 텍스트가 있으면 입력창에 넣고, 없으면 다운로드를 요청한다.
	 */
	static void loadTextResource(ChatRoomController controller, String resultString) throws IOException {
		ResourceRepository rm = ResourceRepository.getInstance();
		// The file is looked up by the result string within the room id's folder; if it exists,
		// its UTF-8 text replaces the input field, otherwise MediaSendHandler gets the download
		// result.
		File dirPath = ResourceRepository.getFile(resultString, String.valueOf(controller.chatRoom.getId()));
		// Reading the file may throw IOException, which reaches the caller; TextLoadListener turns
		// it into an error toast.
		if (dirPath.exists()) {
			((ChatRoomActivity) controller.context).getFragment().getInputView()
					.setText(FileUtils.readFileToString(dirPath, "UTF-8"));
		} else {
			MediaSendHandler listener = new MediaSendHandler(controller, rm, resultString);
			ChatRequestSender.getInstance().requestDownload(listener, resultString);
		}
	}

	public ChatRoomController(Context context, long chatRoomId, long[] memberIds) {
		super(context);
		AppLogger.info("create %s, %s", chatRoomId, memberIds);
		account = AppPreferences.getInstance();
		logIdProvider = ChatMessageTracker.getInstance();
		// Ids of 0 or below skip the lookup, so such a room is always created as a new ChatRoom.
		if (chatRoomId > 0) { // 일반 채팅
			chatRoom = ChatRoomManager.getInstance().getRoom(chatRoomId);
		}
		if (chatRoom == null) { // 신규 채팅
			try {
				// A JSONException becomes an IllegalStateException, so construction fails instead
				// of leaving chatRoom null.
				chatRoom = new ChatRoom(chatRoomId, account.getFirstRunTime(), memberIds);
			} catch (JSONException e) {
				AppLogger.error(e);
				throw new IllegalStateException("Can not create chatRoom");
			}
			// A new room that is still pending takes the account's DM setting.
			if (chatRoom.isNewRoom() && chatRoom.isPending()) {
				chatRoom.setAllowDirectMessage(account.isDm());
			}
		} else {
			// Rooms with 10 members or fewer, and new rooms, keep lastReadLogId at 0.
			if (chatRoom.getMemberCount() > 10) {
				// 멤버가 많은 방은 사용자가 읽은 마지막 로그부터 읽음처리한다.
				long lastReadId = chatRoom.getLastReadId();
				long latestLogId = ChatMessageTracker.getInstance().getMaxId(chatRoomId);
				AppLogger.info("lastReadLogId %s, latestLogId %s", lastReadId, latestLogId);
				// A read id beyond the latest tracked id is reset to 0; for example, with read 120
				// and latest 100 the result is 0, and with read 80 and latest 100 it is 80.
				lastReadLogId = (lastReadId > latestLogId) ? 0l : lastReadId;
			}
		}
		// This runs last on every path, so a new controller starts with empty log, sending and
		// cache collections.
		initCollections();
	}

	final void initCollections() {
		chatLogCache = new ChatLogSet();
		chatLogs = new ArrayList();
		extraItems = new ArrayList();
	}

	/**
	 * Field initializers run before the constructor body, so the shared scheduler is fetched at
	 * construction; a null timerTask means no upseen timer is scheduled.
	 */
	private ScheduledExecutorService timerExecutor = LocoClient.getInstance().getScheduler();
	private ScheduledFuture timerTask = null;
	volatile boolean paused = false;

	/**
	 * Keys are the log id followed by the type's toString for ChatLog, and the local id as a
	 * string for ChatSendingLog.
	 */
	Map itemCache = new HashMap();

	/**
	 * Multiplies by -1, so 5 becomes -5; Long.MIN_VALUE overflows back to itself.
	 */
	public static long negate(long value) {
		return value * -1;
	}

	/**
	 * 채팅방이 표시된 시점의 readMark 값.
	 */
	public final long getLastReadLogId() {
		return lastReadLogId;
	}

	public final List getChatLogs() {
		return chatLogs;
	}

	final public void replaceChatRoom(long chatRoomId) throws ChatLogException {
		AppLogger.info("replaceChatRoom %s", chatRoomId);
		ChatRoom newChatRoom = ChatRoomManager.getInstance().getRoom(chatRoomId);
		if (newChatRoom != null) {
			chatRoom = newChatRoom;
		} else {
			throw new ChatLogException(String.format("ChatRoom id(%s) not found", chatRoomId));
		}
	}

	public final ChatRoom getChatRoom() {
		return chatRoom;
	}

	public final List getExtraItems() {
		return extraItems;
	}

	public final long getLastChatLogId() {
		// Returns 0 only while the set is null; otherwise it returns the newest id in the local
		// set.
		return chatLogCache == null ? 0 : chatLogCache.getNewestId();
	}

	public final void markRead() {
		if (chatRoom != null) {
			// Drops the room from the shared cache only; the local set and list keep their
			// content.
			ChatLogCache.getInstance().removeRoomCache(chatRoom.getId());
		}
	}

	public final void loadMoreChatLogs() {
		if (chatRoom != null) {
			long chatRoomId = chatRoom.getId();
			AppLogger.error("more chatLogs chatRoomId %s, firstChatLogId %s", chatRoomId, chatLogCache.getOldestId());
			// Asks the shared cache for logs older than the oldest local id; they arrive
			// asynchronously and are not returned here.
			ChatLogCache.getInstance().fetchChatLogsAsync(chatRoomId, chatLogCache.getOldestId());
		}
	}

	/**
	 * 채팅방과 채팅로그를 다시 읽어 listView item 목록을 갱신한다.
	 */
	public final boolean reloadChatLogs() {
		boolean changed = false;
		// The result is true whenever a room exists, except when the manager no longer has a
		// non-new room; in that case it returns false before extraItems is refreshed.
		if (chatRoom != null) {
			final long chatRoomId = chatRoom.getId();
			AppLogger.error("reload chatLogs chatRoomId %s", chatRoomId);
			// New rooms skip the cache rebuild and only refresh their sending items.
			if (!chatRoom.isNewRoom()) {
				ChatRoom newChatRoom = ChatRoomManager.getInstance().getRoom(chatRoomId);
				if (newChatRoom != null) {
					chatRoom = newChatRoom;

					// 캐시에서 채팅로그 생성
					chatLogCache = new ChatLogSet(ChatLogCache.getInstance().getChatLogs(chatRoomId, lastReadLogId), lastReadLogId);

					// A new list copy is assigned, so lists that getChatLogs returned before keep
					// their old content.
					chatLogs = new ArrayList(chatLogCache);
				} else {
					AppLogger.debug("newChatRoom is null");
					return changed;
				}
			}
			extraItems = SendingLogManager.getInstance().getByRoom(chatRoomId);
			changed = true;
		}
		return changed;
	}

	public final void saveText(final String eventName) {
		// Listeners are notified only when the reload succeeded, and the payload is the room id.
		if (reloadChatLogs()) {
			NotificationCenter.getInstance().notifyWithData(eventName, chatRoom.getId());
		}
	}

	public final void clearDraft() {
		saveText(CLEAR_DRAFT_KEY);
	}

	public final ChatListViewItem createChatItem(Object item) {
		ChatListViewItem chatItem = null;
		if (item instanceof ChatLog) {
			ChatLog chatLog = (ChatLog) item;
			// A cached item is reused, so repeated calls for the same log return the same
			// instance; only a cache miss builds a new one.
			final String key = chatLog.getId() + chatLog.getType().toString();
			chatItem = (ChatListViewItem) itemCache.get(key);
			if (chatItem == null) {
				ChatType type = chatLog.getType();
				if (type == ChatType.TimeLine) {
					chatItem = new NoticeChatItem(chatRoom, chatLog);
				} else if (type == ChatType.LastRead) {
					chatItem = new LastReadChatItem(chatRoom, chatLog);
				} else if (type == ChatType.Feed) {
					chatItem = new FeedChatItem(chatRoom, chatLog);
				} else {
					// A log whose user id equals the account's getFirstRunTime value is shown as
					// the user's own item.
					if (chatLog.getUserId() == AppPreferences.getInstance().getFirstRunTime()) { // My Item
						if (type == ChatType.Photo) {
							chatItem = new MeImageItem(chatRoom, chatLog);
						} else if (type == ChatType.Video) {
							chatItem = new MeVideoChatItem(chatRoom, chatLog);
						} else if (type == ChatType.Contact) {
							MeContactItem meContactItem = new MeContactItem(chatRoom, chatLog);
							meContactItem.setCallback(textListener);
							chatItem = meContactItem;
						} else if (type == ChatType.Audio) {
							chatItem = new MeAudioChatItem(chatRoom, chatLog);
						} else if (type == ChatType.App2App) {
							if (chatLog.isPlusMessage()) {
								chatItem = new MeLongMessageLinkItem(chatRoom, chatLog);
							} else {
								chatItem = new MeLinkItem(chatRoom, chatLog);
							}
						} else if (type == ChatType.PlusViral) {
							chatItem = new MePlusViralChatItem(chatRoom, chatLog);
						} else if (type == ChatType.AnimatedEmoticon) {
							chatItem = new MeEmoticonItem(chatRoom, chatLog);
						} else if (type == ChatType.Mvoip) {
							chatItem = new MeTextChatItem(chatRoom, chatLog);
						} else { // TEXT
							// 확장타입이 없는경우
							if (StringUtils.isEmpty(chatLog.getAttachment())) {
								chatItem = new MeTextItem(chatRoom, chatLog);
							} else {
								// 확장타입이 긴글인 경우
								if (chatLog.isPlusMessage()) {
									chatItem = new MeLongMessageItem(chatRoom, chatLog);
								} else {
									// 그 이외의 확장타입이 있는경우
									chatItem = new MeTextItem(chatRoom, chatLog);
								}
							}

						}
					} else { // Others Item or Plus Item or Event Item
						// A sender missing from the room is only logged; the item is still built.
						if (chatRoom.getMember(chatLog.getUserId()) == null) {
							AppLogger.warn("member(%s) is null in item %s, chatroom %s", chatLog.getUserId(),
									item, chatRoom);
						}
						if (type == ChatType.Photo) {
							chatItem = new OthersImageChatItem(chatRoom, chatLog);
						} else if (type == ChatType.Video) {
							chatItem = new OthersVideoChatItem(chatRoom, chatLog);
						} else if (type == ChatType.Contact) {
							OthersContactChatItem othersContactChatItem = new OthersContactChatItem(chatRoom, chatLog);
							othersContactChatItem.setCallback(textListener);
							chatItem = othersContactChatItem;
						} else if (type == ChatType.Audio) {
							chatItem = new OthersAudioChatItem(chatRoom, chatLog);
						} else if (type == ChatType.App2App) {
							if (chatLog.isPlusMessage()) {
								chatItem = new OthersLongMessageLinkItem(chatRoom, chatLog);
							} else {
								chatItem = new OthersLinkItem(chatRoom, chatLog);
							}
						} else if (type == ChatType.Plus) {
							// Plus logs are chosen by their inline message type; any inline type
							// not listed leaves chatItem null, and that null is stored and
							// returned.
							ChatType plusChatType = chatLog.getInlineMessageType();

							switch (plusChatType) {
								case Photo:
									chatItem = new PlusPhotoItem(chatRoom, chatLog);
									break;
								case Text:
									chatItem = new ImageChatItem(chatRoom, chatLog);
									break;
								case PlusEvent:
									chatItem = new PlusEventItem(chatRoom, chatLog);
									break;
								case Video:
									chatItem = new PlusFriendVideoItem(chatRoom, chatLog);
									break;
								case Audio:
									chatItem = new PlusAudioItem(chatRoom, chatLog);
									break;
							}
						} else if (type == ChatType.PlusViral) {
							chatItem = new OthersPlusViralChatItem(chatRoom, chatLog);
						} else if (type == ChatType.AnimatedEmoticon) {
							chatItem = new OthersEmoticonChatItem(chatRoom, chatLog);
						} else if (type == ChatType.DigitalItemGift) {
							chatItem = new OthersGiftChatItem(chatRoom, chatLog);
						} else if (type == ChatType.Mvoip) {
							chatItem = new OthersTextNoActionItem(chatRoom, chatLog);
						} else {
							// 확장타입이 없는경우
							if (StringUtils.isEmpty(chatLog.getAttachment())) {
								chatItem = new OthersTextItem(chatRoom, chatLog);
							} else {
								// 확장타입이 긴글인 경우
								if (chatLog.isPlusMessage()) {
									chatItem = new OthersLongMessageItem(chatRoom, chatLog);
								} else {
									// 그 이외의 확장타입이 있는경우
									chatItem = new OthersTextItem(chatRoom, chatLog);
								}
							}

						}
					}
				}
				// The built item is stored under the key, so later calls skip construction.
				itemCache.put(key, chatItem);
			}
		} else if (item instanceof ChatSendingLog) {
			ChatSendingLog chatSendingLog = (ChatSendingLog) item;
			// Sending logs are keyed by local id alone, and onTextItemUpdated looks them up by the
			// same key.
			final String key = String.valueOf(chatSendingLog.getLocalId());
			chatItem = (ChatListViewItem) itemCache.get(key);
			if (chatItem == null) {
				SendingMessageItem sendingItem = new SendingMessageItem(chatRoom, chatSendingLog);
				// Clicking a sending item opens the retry or delete dialog through
				// RetryClickListener.
				sendingItem.setClickListener(new RetryClickListener(this, chatSendingLog));
				chatItem = sendingItem;
				itemCache.put(key, chatItem);
			}
		}
		// Items that are neither ChatLog nor ChatSendingLog return null.
		return chatItem;
	}

	public final void loadChatLogs(Handler handler) {
		if (chatRoom != null) {
			loadChatLogsFrom(handler, chatRoom.getId());
		}
	}

	public final void loadChatLogsFrom(final Handler handler, long chatRoomId) {
		if (chatRoom != null) {
			// A synced id of 0 requests from watermark 0; otherwise it requests from the latest
			// tracked id, and never below the last update-seen id (logs deleted since stay so).
			if (chatRoom.getSyncedLogId() == 0) {
				loadChatLogsRange(handler, chatRoomId, 0);
			} else {
				loadChatLogsRange(handler, chatRoomId, Math.max(logIdProvider.getLatestId(chatRoomId), chatRoom.getLastUpdateSeenId()));
			}
		}
	}

	/**
	 * Rooms with id 0 or below send nothing; otherwise the request carries the watermark, and
	 * ChatLogListHandler gets the answer.
	 */
	public final void loadChatLogsRange(final Handler handler, long chatRoomId, long watermark) {
		if (chatRoomId > 0) {
			final ChatLogListHandler responseHandler = new ChatLogListHandler(this, handler, watermark, chatRoomId);
			final ChatRequestSender requestSender = ChatRequestSender.getInstance();
			requestSender.markRead(responseHandler, chatRoomId, watermark, chatRoom);
		}
	}

	public final boolean hasNewChatLog() {
		boolean hasNew = false;
		if (chatLogCache != null && chatRoom != null) {
			// The log that the shared cache returns from getOldestChatLog is checked against the
			// local set; the result is true only when the local set lacks it.
			ChatLog latest = ChatLogCache.getInstance().getOldestChatLog(chatRoom.getId());
			if (latest != null) {
				hasNew = chatLogCache.contains(latest) ? false : true;
			}
		}
		return hasNew;
	}

	public final long getChatRoomId() {
		return chatRoom == null ? -1 : chatRoom.getId();
	}

	public final long[] getMemberIds() {
		return chatRoom == null ? null : chatRoom.getMemberIdArray();
	}

	/**
	 * When the activity has a selected emoticon, the message is sent with it and recorded as
	 * recent; any other context, or no selection, sends plain text.
	 */
	public final void sendText(String message) throws IOException {
		EmoticonItemResource emoticon = null;
		if (getContext() instanceof ChatRoomActivity) {
			final ChatRoomActivity chatRoomActivity = (ChatRoomActivity)getContext();
			emoticon = chatRoomActivity.getFragment().getInputView().getInputState().getSelectedResource();
			if(emoticon != null) {
				new ChatMessageRequest(chatRoom, message, emoticon, logIdProvider.getLatestId(chatRoom.getId())).startSend();
				RecentEmoticonManager.getInstance().addRecentEmoticon(chatRoomActivity, emoticon);
			}
		}
		if(emoticon==null) {
			new ChatMessageRequest(chatRoom, message, logIdProvider.getLatestId(chatRoom.getId())).startSend();
		}
	}

	final public void loadChatRoomInfo(Handler handler) {
		ChatLogSyncHandler responseHandler = new ChatLogSyncHandler(this, handler);
		// The first member id is used, so an empty member array throws
		// ArrayIndexOutOfBoundsException.
		long id = chatRoom.getMemberIdArray()[0];
		ChatRequestSender.getInstance().createChat(responseHandler, id);
	}

	public final void sendMedia(Uri uri, ChatType type) throws IOException {
		new ChatMessageRequest(chatRoom, uri, type, logIdProvider.getLatestId(chatRoom.getId())).startSend();
	}

	public final void sendChatLog(ChatSendingLog chatSendingLog) throws IOException {
		new ChatMessageRequest(chatRoom, chatSendingLog, logIdProvider.getLatestId(chatRoom.getId())).startSend();
	}

	/**
	 * Sets the status to Sent and then stores it with notification; DeleteResultHandler calls this
	 * after the delete animation.
	 */
	public static void markSent(ChatSendingLog chatSendingLog) {
		chatSendingLog.setStatus(SendingStatus.Sent);
		SendingLogManager.getInstance().addWithNotify(chatSendingLog);
	}

	/**
	 * 채팅방의 안읽은 메세지를 체크한 후 있다면 읽음 요청을 보내고, 없다면 파라미터로 전달된 runnable을 구동한다.
	 */
	public final void checkUnreadAndRun(Runnable runnable, Runnable refresh) {
		if (chatRoom != null) {
			// Read-only rooms and rooms with no log past the update-seen id run deleteTask at
			// once; otherwise it is handed to SendLogResultHandler to run after the server
			// answers.
			ChatRoomDeleteTask deleteTask = new ChatRoomDeleteTask(this, runnable);
			final long chatRoomId = chatRoom.getId();
			// the id up to which the server knows this device holds every log (as the upseen
			// timer's requests keep it): the logs after it are declared before they are deleted
			final long syncedLogId = chatRoom.getLastUpdateSeenId();
			final long latestId = ChatMessageTracker.getInstance().getMaxId(chatRoomId);
			if (!chatRoom.isReadOnly() && latestId > syncedLogId) {
				// For example, with syncedLogId 100 and latestId 130, the count of stored logs
				// between them is sent with both ids in updateSeen.
				int chatLogCount = ChatLogQueries.getChatLogCountBetween(chatRoom.getId(), syncedLogId, latestId);
				SendLogResultHandler handler = new SendLogResultHandler(this, latestId, deleteTask, syncedLogId, refresh);
				ChatRequestSender.getInstance().updateSeen(handler, chatRoomId, syncedLogId, latestId, chatLogCount);
			} else {
				deleteTask.run();
			}
		}
	}

	final public void loadLatestChatLogs(Handler handler) {
		if (chatRoom != null) {
			long chatId = chatRoom.getId();
			final ReadLogsHandler responseHandler = new ReadLogsHandler(this, handler, chatId);
			// Sends leaveChat for the room, and ReadLogsHandler gets the answer along with the
			// caller's handler.
			ChatRequestSender.getInstance().leaveChat(responseHandler, chatId, chatRoom);
		}
	}

	/**
	 * Reloads the room's logs after the server answered for them (from log id logId on).
	 */
	static void reloadFromLogId(ChatRoomController controller, long logId) {
		// Posts an empty message with what 0 to uiHandler, the ReloadHandler bound to this
		// controller.
		controller.uiHandler.sendEmptyMessage(0);
	}

	public static void requestChatLogsBetween(long seenLogId, long chatId) {
		// The request runs only when seenLogId is 0 or below and chatId is not negative; for
		// example, seenLogId 0, chatId 7 and maxId 50 send sendChatPair for room 7 with 50, while
		// maxId 0 sends nothing.
		if (seenLogId > 0 || chatId < 0) {
			return; // 이미 받은 로그가 있거나, 문제가 있으면 수행하지 않음
		}
		final long maxId = ChatMessageTracker.getInstance().getMaxId(chatId);
		if (maxId > 0) {
			ChatLogLoadCallback responseHandler = new ChatLogLoadCallback(seenLogId, chatId);
			ChatRequestSender.getInstance().sendChatPair(responseHandler, chatId, maxId);
		}
	}

	/**
	 * 채팅방에 멤버를 추가한 후 runnable을 구동한다.
	 */
	public static void runOnChatRoom(Runnable runnable, long chatRoomId, long[] memberIds) {
		// The runnable goes to ObjectResponseHandler, so it runs from the response path of
		// addMembers, not here.
		ObjectResponseHandler responseHandler = new ObjectResponseHandler(runnable);
		ChatRequestSender.getInstance().addMembers(responseHandler, chatRoomId, memberIds);
	}

	public final void refreshChatRooms(final boolean chatroomOnly) {
		// Because of the short circuit, consumePendingUpdate is called only when chatroomOnly is
		// true.
		final boolean reset = chatroomOnly && PushMessageManager.getInstance().consumePendingUpdate();
		// LogRangeCountTask fills these holders on the DB queue, and MissingLogFetchTask reads
		// them afterwards as its callback.
		final AtomicLong minId = new AtomicLong(0l);
		final AtomicInteger delta = new AtomicInteger();
		final AtomicLong maxId = new AtomicLong(0l);
		LogRangeCountTask logRangeCountTask = new LogRangeCountTask(this, minId, maxId, delta);
		MissingLogFetchTask missingLogFetchTask = new MissingLogFetchTask(this, delta, reset, minId, maxId);
		TaskQueue.getInstance().postDbWithCallback(logRangeCountTask, missingLogFetchTask);
	}

	private void scheduleReadMark() {
		if (chatRoom != null && !chatRoom.isReadOnly()) {
			final long chatId = chatRoom.getId();
			// Only rooms with a positive id that are not read-only send setChatOn.
			if (chatId > 0) {
				ChatRequestSender.getInstance().setChatOn(new RoomSyncHandler(this, chatId), chatId);
			}
		}
	}

	public final void restartTimers() {
		// The timer is restarted first, and setChatOn is sent after it.
		startUpseenTimer();
		scheduleReadMark();
	}

	public final void resumeChat(boolean chatroomOnly) {
		// The timer is stopped on every call; it is not restarted here, so a caller must use
		// restartTimers or ensureTimer afterwards.
		stopUpseenTimer();
		if (chatroomOnly) {
			if (!chatRoom.isReadOnly()) {
				if (chatRoom != null && !chatRoom.isReadOnly() && chatRoom.getId() > 0) {
					ChatRequestSender.getInstance().sendSyncRequest(SilentServerHandler.DEFAULT);
				}
				// The rooms are refreshed with reset only when a pending push log for this room
				// was removed.
				if (PushMessageManager.getInstance().removePendingLog(chatRoom.getId())) {
					refreshChatRooms(true);
				}
				TaskQueue.getInstance().postDb(new MessageCountCorrectionTask(this));
			}
		}
	}

	public final void loadAndRefresh(Handler handler, boolean refresh) {
		loadChatLogs(handler);
		// Without refresh, only the load request is sent, and neither setChatOn nor the timer is
		// touched.
		if (refresh) {
			scheduleReadMark();
			ensureTimer();
		}
	}

	public final void ensureTimer() {
		// A timer starts only when no task is recorded; stopUpseenTimer clears the field so a
		// later call can start one again.
		boolean shouldStart = (timerTask == null);
		if (shouldStart) {
			startUpseenTimer();
		}
	}

	private void startUpseenTimer() {
		if (!chatRoom.isReadOnly()) {
			// Start and stop use this monitor so they cannot interleave, and stopping first keeps
			// at most one scheduled task per controller.
			synchronized (this) {
				stopUpseenTimer();
				// When not logged in, timerTask stays null, so the next ensureTimer call tries
				// again.
				if (LocoClient.getInstance().isLoggedIn()) {
					// The first run has no delay, and each later run follows every 10,000 ms.
					timerTask = timerExecutor.scheduleAtFixedRate(new ReloadTriggerTask(this), 0,
							10000L, TimeUnit.MILLISECONDS);
					AppLogger.debug("Loco", "UPSEEN Timer is started");
				}
			}
		}
	}

	public final void stopUpseenTimer() {
		if (!chatRoom.isReadOnly()) {
			synchronized (this) {
				if (timerTask != null) {
					// cancel(false) lets a ReloadTriggerTask that is already running finish;
					// read-only rooms skip this, as they also skip starting.
					timerTask.cancel(false);
					timerTask = null;
					AppLogger.debug("Loco", "UPSEEN Timer is cancelled");
				}
			}
		}
	}

	public final void onTextItemUpdated(ChatSendingLog chatSendingLog) {
		// Only Text sending logs whose cached item is a SendingMessageItem refresh its member
		// lookup.
		if (chatSendingLog.getMessageType() == ChatType.Text) {
			final String key = String.valueOf(chatSendingLog.getLocalId());
			ChatListViewItem chatItem = (ChatListViewItem) itemCache.get(key);
			if (chatItem != null) {
				if (chatItem instanceof SendingMessageItem) {
					SendingMessageItem sendingItem = (SendingMessageItem) chatItem;
					sendingItem.findChatMember();
				}
			}
		}
	}

	public final void searchChatLogs(Handler handler, long chatRoomId, String key) {
		final SendLogHandler responseHandler = new SendLogHandler(this, handler);
		// Keys longer than 100 characters are cut; for example, a 150-character key becomes its
		// first 99 characters plus "...", which is 102 characters.
		if (key.length() > 100) {
			key = key.substring(0, 99) + "...";
		}
		ChatRequestSender.setChatMeta(responseHandler, chatRoomId, key);
	}

	public final void loadChatLogsByIds(final long chatRoomId, List logIds) {
		// The ids go in one getChatMeta request, and SendLogsBatchHandler gets the answer for this
		// controller.
		final SendLogsBatchHandler responseHandler = new SendLogsBatchHandler(this);
		ChatRequestSender.getInstance().getChatMeta(responseHandler, chatRoomId, logIds);
	}

	// Listener 구현체

	private StringCallback textListener = new TextLoadListener(this);

	/**
	 * Like the other field initializers, this is created before the constructor body runs, so
	 * reloadFromLogId can use it as soon as construction ends.
	 */
	final Handler uiHandler = new ReloadHandler(this);

}
