package com.kakao.talk.loco;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.chatroom.ChatLogLoader;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

/**
 * Handles the packets the server pushes on the LOCO connection (what=0, obj = LocoEvent): new
 * messages, member changes, room list and meta changes are stored through ChatLogLoader and
 * announced under PushMessageManager.EVENT_NAME; CHANGESVR drops the cached carriage host so the
 * next login asks for a new ticket. Every push is answered with the same id and method.
 */
final class LocoMessageHandler extends Handler {

    LocoMessageHandler() {
        // Runs on its own HandlerThread, so push handling stays off the main thread.
        super(startLooper());
    }

    private static Looper startLooper() {
        HandlerThread thread = new HandlerThread("LocoMessageHandler");
        thread.start();
        // getLooper blocks until the new thread has prepared its looper.
        return thread.getLooper();
    }

    @Override
    public final void handleMessage(Message msg) {
        // Other what values or objects are ignored, and no answer is sent for them.
        if (msg.what != 0 || !(msg.obj instanceof LocoEvent)) {
            return;
        }
        LocoEvent event = (LocoEvent) msg.obj;
        ReadableObject body = event.getResponseBody();
        ResultCode result = ResultCode.Success;
        try {
            switch (event.getPacketType()) {
                case MESSAGE:
                case NEW_MEMBER:
                case DELETE_MEMBER:
                case CHAT_LIST:
                case CHANGE_META:
                case DECREASE_UNREAD:
                case READ_COUNT: {
                    // All these push types take the same full load. The chat is stored first, then
                    // the list, rooms and message, and then the queued tasks run.
                    ChatLogLoader loader = new ChatLogLoader(body);
                    // the pushed room is as the server counts it for this user, unread count included
                    loader.loadChat(true);
                    loader.loadChatList();
                    loader.loadChatRooms();
                    loader.loadMessage(true);
                    loader.runTasks(null);
                    // Announced only after storing, so listeners read the stored data.
                    NotificationCenter.getInstance().notifyWithData(PushMessageManager.EVENT_NAME, body);
                    break;
                }
                case CHANGE_SVR:
                    // The cached host is gone, so the next login buys a new ticket.
                    LocoClient.getInstance().clearHost();
                    break;
                default:
                    AppLogger.dev("Loco", "Push:%s", event.getPacketType());
                    break;
            }
        } catch (Exception e) {
            AppLogger.error(e);
            // Any failure while storing is answered with InvalidParameter instead of Success.
            result = ResultCode.InvalidParameter;
        }
        // Reached on every path, unknown packet types included.
        event.setResult(result, null);
    }

    final void shutdown() {
        // Quitting drops pending messages; this handler does nothing afterwards.
        getLooper().quit();
    }
}
