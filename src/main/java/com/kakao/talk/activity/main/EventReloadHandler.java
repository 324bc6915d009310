package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Callback for the friend reload; rebuilds the main tabs of the activity owning this chain.
 */
final class EventReloadHandler extends Handler {
    final EventRunnable outer;

    EventReloadHandler(EventRunnable eventRunnable) {
        // made on the remote task queue, answers on the main thread, which owns the tabs
        super(Looper.getMainLooper());
        this.outer = eventRunnable;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.outer.outer.activity.initMainTabs();
    }
}
