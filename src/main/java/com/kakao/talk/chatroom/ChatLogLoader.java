/*
 * Turns one server response into room and log updates in two phases. First the load methods parse
 * the response and merge rooms into ChatRoomManager or logs into ChatLogCache right away, queuing
 * the matching database writes as ChatTask objects in tasks. Then runTasks hands the whole queue
 * to a ChatTaskRunner on the database queue, which uses one transaction when more than one task is
 * queued. Each method picks a default merge strategy unless userOverride is set, and nothing
 * reaches the database until runTasks is called.
 */
package com.kakao.talk.chatroom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogFactory;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.MergeRules;
import com.kakao.talk.db.model.chatroom.MergeStrategy;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.StorageType;
import com.kakao.talk.util.TaskQueue;

public final class ChatLogLoader {
    /**
     * Pending writes in the order the load methods queued them; ChatTaskRunner executes this list
     * as it stands, on the database thread.
     */
    final List<ChatTask> tasks = new ArrayList<>();
    private MergeStrategy userOverride = null;
    private final ReadableObject settings;
    private boolean useLocalUser;

    /**
     * Leaves settings null. Such a loader, as built by ChatRoomEditor, can only queue and run
     * saves, because every load method reads settings.
     */
    ChatLogLoader() {
        this((byte) 0);
    }

    private ChatLogLoader(byte dummy) {
        this.settings = null;
    }

    /**
     * Only this constructor turns on useLocalUser, which lets loadChat set the local owner of
     * local rooms from the DM preference.
     */
    public ChatLogLoader(ReadableObject settings) {
        this.settings = settings;
        this.useLocalUser = true;
    }

    /**
     * Same as the one-argument constructor, but useLocalUser stays false.
     */
    public ChatLogLoader(ReadableObject settings, byte dummy) {
        this.settings = settings;
    }

    /**
     * Returns null when the response has no chat list. Otherwise each entry is parsed and merged
     * into the manager, and the merged rooms are returned with their save queued.
     */
    public final List<ChatRoom> loadChatList() throws MissingDataException, DataTypeException, JSONException {
        List<ChatRoom> updatedRooms = null;
        if (this.settings.has(SecureStrings.CHAT_LIST_KEY)) {
            ReadableArray chatListJson = this.settings.getReadableArray(SecureStrings.CHAT_LIST_KEY);
            MergeStrategy mergeStrategy = MergeRules.overwrite();
            if (this.userOverride != null) {
                mergeStrategy = this.userOverride;
            }
            List<ChatRoom> rooms = new ArrayList();
            ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
            for (int i = 0; i < chatListJson.length(); i++) {
                ChatRoom item = ChatRoom.fromJson(chatListJson.getReadableObject(i));
                ChatRoom room = chatRoomManager.getRoom(item.getId());
                // A cached room whose last log the member's own watermark (a log id) has reached
                // counts as already read, so the merged item gets zero unread.
                if (room != null && item.getWatermark() >= room.getLastLogId()) {
                    // For example, with watermark 120 and a cached last log id of 118, the item
                    // shows 0 unread; at 100 it keeps the server count. Rooms not yet cached
                    // always keep it.
                    item.setUnreadCount(0);
                }
                rooms.add(chatRoomManager.mergeRoom(item, mergeStrategy));
            }
            // The sort is refreshed once, after all merges, instead of once per room.
            chatRoomManager.updateSortedRooms();
            saveChatList(rooms, mergeStrategy);
            updatedRooms = rooms;
        }
        return updatedRooms;
    }

    /**
     * Same flow as loadChatList but with the default strategy. Rooms come from the ChatRoom
     * constructor, no unread adjustment is made, and nothing is returned.
     */
    public final void loadChatRooms() throws MissingDataException, DataTypeException, JSONException {
        if (this.settings.has(SecureStrings.CHAT_ROOMS_KEY)) {
            ReadableArray roomsJson = this.settings.getReadableArray(SecureStrings.CHAT_ROOMS_KEY);
            MergeStrategy mergeStrategy = MergeRules.defaultStrategy();
            if (this.userOverride != null) {
                mergeStrategy = this.userOverride;
            }
            List<ChatRoom> rooms = new ArrayList();
            ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
            for (int i = 0; i < roomsJson.length(); i++) {
                rooms.add(chatRoomManager.mergeRoom(new ChatRoom(roomsJson.getReadableObject(i)), mergeStrategy));
            }
            chatRoomManager.updateSortedRooms();
            saveChatList(rooms, mergeStrategy);
        }
    }

    public final ChatRoom loadLatestChat() throws MissingDataException, DataTypeException, JSONException {
        return loadChat(true);
    }

    /**
     * Returns null when the response has no room. The last element of the log list becomes the
     * room's last log JSON; an empty or absent list leaves it unset.
     */
    public final ChatRoom loadChat(boolean skipLastLog) throws MissingDataException, DataTypeException, JSONException {
        ChatRoom updatedRoom = null;
        if (this.settings.has(SecureStrings.CHAT_ROOM_KEY)) {
            ChatRoom chatRoom = new ChatRoom(this.settings.getReadableObject(SecureStrings.CHAT_ROOM_KEY));
            if (chatRoom.isLocal() && this.useLocalUser) {
                chatRoom.setLocalOwner(AppPreferences.getInstance().isDm());
            }
            if (this.settings.has(SecureStrings.CHAT_LOG_LIST_KEY)) {
                ReadableArray chatLogsJson = this.settings.getReadableArray(SecureStrings.CHAT_LOG_LIST_KEY);
                if (chatLogsJson.length() > 0) {
                    chatRoom.setLastLogJson(chatLogsJson.getReadableObject(chatLogsJson.length() - 1).toJson().toString());
                }
            }
            // skipLastLog picks the merge rule, and loadLatestChat passes true.
            MergeStrategy mergeStrategy = MergeRules.of(skipLastLog);
            if (this.userOverride != null) {
                mergeStrategy = this.userOverride;
            }
            // The room is saved to the manager now; the queued database write uses the room that
            // saveRoom returns.
            updatedRoom = ChatRoomManager.getInstance().saveRoom(chatRoom, mergeStrategy);
            saveChat(updatedRoom, mergeStrategy);
        }
        return updatedRoom;
    }

    public final List<ChatLog> loadChatLogs() throws MissingDataException, DataTypeException {
        return loadChatLogList(false);
    }

    /**
     * Returns null without the log list key, and an empty list, with nothing queued, when the
     * array is empty. Logs reach ChatLogCache at once, before their insert runs, and all of them
     * are saved under the room id of the first one.
     */
    public final List<ChatLog> loadChatLogList(boolean isRefetch) throws MissingDataException, DataTypeException {
        if (!this.settings.has(SecureStrings.CHAT_LOG_LIST_KEY)) {
            return null;
        }
        ReadableArray chatLogsJson = this.settings.getReadableArray(SecureStrings.CHAT_LOG_LIST_KEY);
        List<ChatLog> chatLogs = new ArrayList(chatLogsJson.length());
        for (int i = 0; i < chatLogsJson.length(); i++) {
            ChatLog value = ChatLogFactory.fromJson(chatLogsJson.getReadableObject(i));
            if (LocoClient.getInstance().isLoginEnabled() && !isRefetch) {
                if (this.settings.getType() == StorageType.JsonBased) {
                    value.setMessage(value.getMessage() + " R(rain)");
                } else {
                    value.setMessage(value.getMessage() + " R(sun)");
                }
            }
            chatLogs.add(value);
        }
        if (chatLogs.size() > 0) {
            long chatRoomId = ((ChatLog) chatLogs.get(0)).getChatRoomId();
            this.tasks.add(new ChatLogListSaveTask(this, chatLogs, chatRoomId));
            ChatLogCache.getInstance().addChatLogs(chatRoomId, chatLogs);
        }
        return chatLogs;
    }

    public final ChatLog loadLatestMessage() throws MissingDataException, DataTypeException {
        return loadMessage(false);
    }

    /**
     * Parses the whole response as a single log. Only Text logs are cached and queued for saving;
     * any other type is just returned.
     */
    public final ChatLog fetchMessage() throws MissingDataException {
        ChatLog chatLog = ChatLogFactory.fromJson(this.settings);
        if (chatLog.getType() == ChatType.Text) {
            ChatLogCache.getInstance().addChatLog(chatLog.getChatRoomId(), chatLog);
            saveChatLog(chatLog.getChatRoomId(), chatLog);
        }
        return chatLog;
    }

    /**
     * Returns null without the log key. Otherwise the log goes to the cache immediately and its
     * insert is queued.
     */
    public final ChatLog loadMessage(boolean isRefetch) throws MissingDataException, DataTypeException {
        ChatLog result = null;
        if (this.settings.has(SecureStrings.CHAT_LOG_KEY)) {
            ChatLog chatLog = ChatLogFactory.fromJson(this.settings.getReadableObject(SecureStrings.CHAT_LOG_KEY));
            if (LocoClient.getInstance().isLoginEnabled() && !isRefetch) {
                chatLog.setMessage(chatLog.getMessage() + " R(sun)");
            }
            chatLog.setMessage(chatLog.getMessage());
            ChatLogCache.getInstance().addChatLog(chatLog.getChatRoomId(), chatLog);
            saveChatLog(chatLog.getChatRoomId(), chatLog);
            result = chatLog;
        }
        return result;
    }

    /**
     * Package-private so ChatRoomEditor can queue a room save on its own loader.
     */
    void saveChat(ChatRoom room, MergeStrategy strategy) {
        this.tasks.add(new ChatUpdateTask(this, room, strategy));
    }

    private void saveChatList(List<ChatRoom> rooms, MergeStrategy strategy) {
        this.tasks.add(new ChatListUpdateTask(this, rooms, strategy));
    }

    private void saveChatLog(long chatId, ChatLog log) {
        this.tasks.add(new ChatLogSaveTask(this, log, chatId));
    }

    /**
     * With nothing queued, no runner is posted and onComplete is never invoked. Otherwise
     * onComplete is handed to the queue together with the runner.
     */
    public final void runTasks(Runnable onComplete) {
        if (tasks.size() > 0) {
            ChatTaskRunner runner = new ChatTaskRunner(this);
            TaskQueue.getInstance().postDbWithCallback(runner, onComplete);
        }
    }
}
