package com.kakao.talk.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.activity.IncomingMessageActivity;
import com.kakao.talk.activity.MessageActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogFactory;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Takes the messages pushed over the push connection into the rooms: each frame body (a JSON
 * object: a chat log, or an object holding CHAT_LOG_KEY and maybe CHAT_ROOM_KEY) is stored once,
 * the room's last message and unread count move on, and EVENT_NAME is announced with the object
 * (CHAT_ID_KEY holds the room id); with the alert popup on, the message is shown in the popup.
 * Rooms that got logs this way stay pending until the open room or the room list reloads them.
 */
public class PushMessageManager implements Releasable {
    public static final String EVENT_NAME = "PushMessageManager.EVENT_NAME";

    private static volatile PushMessageManager instance;

    private final Set<Long> pendingRooms = Collections.synchronizedSet(new HashSet<Long>());
    private volatile boolean pendingUpdate;
    private volatile long latestMessageAt;
    private final Handler handler;

    public static PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    private PushMessageManager() {
        handler = new Handler(TaskQueue.getInstance().getDbQueue().getThread().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj instanceof String) {
                    takeMessage((String) msg.obj);
                }
            }
        };
    }

    @Override
    public final void release() {
        instance = null;
        pendingRooms.clear();
    }

    /**
     * Receives frame bodies as message what=0 with the body String as obj.
     */
    public final Handler getHandler() {
        return handler;
    }

    public final void setLatestMessageAt(long time) {
        latestMessageAt = time;
    }

    public final long getLatestMessageAt() {
        return latestMessageAt;
    }

    /**
     * True once after a pushed message arrived.
     */
    public final synchronized boolean consumePendingUpdate() {
        boolean pending = pendingUpdate;
        pendingUpdate = false;
        return pending;
    }

    /**
     * True (once) when the room got pushed logs since it was last loaded.
     */
    public final boolean removePendingLog(long chatId) {
        return pendingRooms.remove(Long.valueOf(chatId));
    }

    /**
     * With alerts and the alert popup on (settings' alert options), the message goes to the popup:
     * IncomingMessageActivity opens MessageActivity, or the popup on screen shows it on EVENT_NAME.
     */
    private static void showPopup(ChatLog chatLog) {
        AppPreferences settings = AppPreferences.getInstance();
        if (!settings.isNotificationEnabled() || !settings.isNotificationPopupEnabled()) {
            return;
        }
        FriendInfo sender = chatLog.getSenderMember();
        MessageActivity.setRoomId(chatLog.getChatRoomId());
        MessageActivity.setUserId(chatLog.getAuthorId());
        MessageActivity.setTitleText(sender == null ? null : sender.getDisplayName());
        MessageActivity.setMessageText(chatLog.getMessage() == null ? "" : chatLog.getMessage());
        if (MessageActivity.getCurrentState() != Visibility.Visible) {
            Context context = GlobalApplication.getInstance();
            context.startActivity(new Intent(context, IncomingMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    final void takeMessage(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has(SecureStrings.CHAT_LOG_KEY)) {
                if (!json.has(SecureStrings.LOG_ID)) {
                    AppLogger.warn("push without chat log: %s", body);
                    return;
                }
                JSONObject wrapper = new JSONObject();
                wrapper.put(SecureStrings.CHAT_LOG_KEY, json);
                json = wrapper;
            }
            ReadableObject object = ReadableUtils.asReadableObject(json);
            ChatLog chatLog = ChatLogFactory.fromJson(object.getReadableObject(SecureStrings.CHAT_LOG_KEY));
            long chatId = chatLog.getChatRoomId();
            if (!ChatMessageTracker.getInstance().isNotDuplicate(chatId, chatLog.getId())) {
                return;
            }

            ChatLogLoader loader = new ChatLogLoader(object);
            // the pushed room is as the server counts it for this user, unread count included
            loader.loadChat(true);
            loader.loadMessage(true);
            loader.runTasks(null);

            ChatRoom room = ChatRoomManager.getInstance().getRoom(chatId);
            if (room != null && room.getLastLogId() < chatLog.getId()) {
                ChatRoomEditor editor = new ChatRoomEditor(chatId);
                editor.setLastMessage(chatLog, chatLog.getMessage());
                editor.setNotification(room.getUnreadCount() + 1);
                room.setLastLogId(chatLog.getId());
                room.setLastUpdatedAt(chatLog.getCreatedAt());
                editor.commit();
            }

            pendingRooms.add(Long.valueOf(chatId));
            pendingUpdate = true;
            json.put(SecureStrings.CHAT_ID_KEY, chatId);
            showPopup(chatLog);
            NotificationCenter.getInstance().notifyWithData(EVENT_NAME, ReadableUtils.asReadableObject(json));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
