package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.log.AppLogger;

/**
 * Holds the voice-call service: whether it runs, the call session it serves, its state (as set by
 * the call screens) and the handler that takes its call events (VoxEvent in Message.obj).
 */
public final class VoxServiceHolder {
    private static VoxServiceHolder instance;
    /**
     * Static, so it is shared by every holder and not reset by stop.
     */
    private static int state = 0;
    private boolean running = false;
    private String sessionId = null;
    private final Handler handler;

    private VoxServiceHolder() {
        // Events are handled on the main thread, whichever thread sends them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // sessionId is read when the event is handled, so an event queued before stop logs
                // null.
                AppLogger.debug("com.kakao.vox", "call service event %s (%s), session %s", msg.obj, msg.what, sessionId);
            }
        };
    }

    public static synchronized VoxServiceHolder getInstance() {
        if (instance == null) {
            instance = new VoxServiceHolder();
        }
        return instance;
    }

    /**
     * Starts serving the given call session.
     */
    public final void start(String sessionId) {
        this.sessionId = sessionId;
        this.running = true;
    }

    public final void stop() {
        this.running = false;
        this.sessionId = null;
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean isSameCall(String sessionId) {
        // False while no call runs, including for a null argument.
        return this.sessionId != null && this.sessionId.equals(sessionId);
    }

    public final Handler getHandler() {
        return handler;
    }

    public static void setState(int newState) {
        // Unlike updateState, this change is not logged.
        state = newState;
    }

    public static void updateState(int newState) {
        AppLogger.debug("com.kakao.vox", "call service state %s -> %s", state, newState);
        state = newState;
    }
}
