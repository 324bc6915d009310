/*
 * Turns server replies into a sync: only a message whose obj is a ReadableObject posts
 * MainTabActivity.syncEvent on the event bus; any other message, including one with a null obj, is
 * dropped.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.network.ReadableObject;

final class MessageEventHandler extends Handler {
    final MainTabActivity activity;

    MessageEventHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj instanceof ReadableObject) {
            this.activity.eventBus.execute(MainTabActivity.syncEvent);
        }
    }
}
