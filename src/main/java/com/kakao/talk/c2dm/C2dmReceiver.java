package com.kakao.talk.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.C2dmManager;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.AutoRestartReceiver;

/**
 * Takes the push service's answers to C2dmRegistrar (REGISTRATION: a registration id, an error or
 * the unregistration) into C2dmManager, and each message (RECEIVE), once decrypted, into
 * PushMessageManager; both once the app's services run.
 */
public class C2dmReceiver extends BroadcastReceiver {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Handling waits until the app's services run. The intent is final so the deferred
        // runnable can use it.
        AutoRestartReceiver.runAfterRestart(context, new Runnable() {
            @Override
            public void run() {
                handle(intent);
            }
        }, true);
    }

    /**
     * Intents with any other action are ignored.
     */
    static void handle(Intent intent) {
        C2dmManager manager = C2dmManager.getInstance();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            // The order of checks matters: "unregistered" wins over "error", which wins over
            // "registration_id". An answer with none of them is dropped.
            if (intent.getStringExtra("unregistered") != null) {
                manager.unregister();
            } else if (intent.getStringExtra("error") != null) {
                // Errors are only logged; C2dmManager is not told.
                AppLogger.warn("C2dm", "registration error %s", intent.getStringExtra("error"));
            } else if (intent.getStringExtra("registration_id") != null) {
                manager.onRegistered(intent.getStringExtra("registration_id"));
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            String body = manager.decryptMessage(intent.getStringExtra("message"));
            // Messages that do not decrypt are dropped. The body goes out as message what 0.
            if (body != null) {
                Handler handler = PushMessageManager.getInstance().getHandler();
                handler.sendMessage(Message.obtain(handler, 0, body));
            }
        }
    }
}
