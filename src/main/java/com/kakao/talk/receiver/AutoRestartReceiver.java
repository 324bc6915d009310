package com.kakao.talk.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.NotificationOwner;
import com.kakao.talk.util.NotificationRegistrar;
import com.kakao.talk.util.TaskQueue;

/**
 * Runs work that needs the app's services from a broadcast that arrives while the process is
 * (re)starting: the services are initialised on the task queue and the work runs on the main
 * thread once the app is ready (or at once when it already is).
 */
public final class AutoRestartReceiver implements NotificationOwner {
    private final NotificationRegistrar registrar = new NotificationRegistrar(this);
    private final Runnable task;

    private AutoRestartReceiver(Runnable task) {
        this.task = task;
    }

    /**
     * @param initServices whether to start the services now (otherwise the work waits for
     *        whoever starts them)
     */
    public static void runAfterRestart(Context context, Runnable task, boolean initServices) {
        final GlobalApplication app = GlobalApplication.getInstance();
        // When already ready, the task runs at once on the caller's thread.
        if (app.isAppReady() && app.isServicesInitialized()) {
            task.run();
            return;
        }
        final AutoRestartReceiver waiter = new AutoRestartReceiver(task);
        // Registered before services start, so the ready notice cannot be missed.
        waiter.registrar.register(GlobalApplication.readyNoticeKey, new ReadyHandler(waiter));
        if (initServices) {
            TaskQueue.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Service setup runs on the task queue, not on the caller's thread.
                    app.initServices();
                }
            });
        }
    }

    /**
     * Bound to the main looper, so the task runs on the main thread.
     */
    static final class ReadyHandler extends Handler {
        private final AutoRestartReceiver waiter;

        ReadyHandler(AutoRestartReceiver waiter) {
            super(Looper.getMainLooper());
            this.waiter = waiter;
        }

        @Override
        public void handleMessage(Message msg) {
            // Unregistered first, so a second ready notice cannot run the task twice.
            waiter.registrar.unregisterAll();
            waiter.task.run();
        }
    }
}
