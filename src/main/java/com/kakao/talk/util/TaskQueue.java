/*
 * Provides serial background queues, each backed by its own SafeHandlerThread and Handler, so
 * tasks posted to one queue run one at a time in posting order. getInstance builds a root queue
 * plus heavy, remote, db, bitmap and loco sub-queues, and registers the root with
 * GlobalApplication. The postX methods forward to the matching sub-queue. The WithResult variants
 * wrap a task in ChainedRunnable so its callback lands on the main thread afterwards.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Looper;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;

public class TaskQueue implements Releasable {
    private static volatile TaskQueue instance = null;
    /**
     * Bound to the main looper when the class loads, and used by ChainedRunnable and postToMain.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private SafeHandlerThread thread;
    private Handler handler;
    private String name;
    /**
     * Only the root created by getInstance fills these; on a sub-queue they stay null, so the
     * forwarding post methods work only on the root.
     */
    private TaskQueue heavyQueue;
    private TaskQueue remoteQueue;
    private TaskQueue dbQueue;
    private TaskQueue bitmapQueue;
    private TaskQueue locoQueue;

    private TaskQueue(String targetName) {
        this.name = targetName;
        this.thread = new SafeHandlerThread(targetName);
        // The thread is started first because its looper exists only once it runs, and getLooper
        // waits for it.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**@return TaskQueue*/
    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized(TaskQueue.class) {
                if (instance == null) {
                    TaskQueue queue = new TaskQueue("TaskQueue");
                    queue.heavyQueue = new TaskQueue("HeavyTaskQueue");
                    queue.remoteQueue = new TaskQueue("remoteTaskQueue");
                    queue.dbQueue = new TaskQueue("dbTaskQueue");
                    queue.bitmapQueue = new TaskQueue("bitmapTaskQueue");
                    queue.locoQueue = new TaskQueue("locoHandlerThread");
                    // Assigning instance only after every sub-queue exists keeps other threads
                    // from seeing a half-built root through the volatile field.
                    instance = queue;
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }

        return instance;
    }

    public final TaskQueue getRemoteQueue() {
        return this.remoteQueue;
    }

    public final TaskQueue getLocoQueue() {
        return this.locoQueue;
    }

    public final TaskQueue getDbQueue() {
        return this.dbQueue;
    }

    public final SafeHandlerThread getThread() {
        return this.thread;
    }

    /**
     * For the root, this quits the root's own thread and recurses into heavy, remote, db and
     * bitmap. It then moves to locoQueue, whose own null locoQueue ends the loop.
     */
    private void shutdownQueues() {
        TaskQueue queue = this;

        while(queue != null) {
            queue.thread.quit();
            // only the root queue owns sub-queues
            if (queue.heavyQueue != null) {
                queue.heavyQueue.shutdownQueues();
                queue.remoteQueue.shutdownQueues();
                queue.dbQueue.shutdownQueues();
                queue.bitmapQueue.shutdownQueues();
            }
            queue = queue.locoQueue;
        }
    }

    public final void post(Runnable task) {
        if (ServerConfig.loggingEnabled) {
            AppLogger.debug("IOTask", "[%s.addTaskForResult] %s", new Object[]{this.name, AppLogger.findCaller(this)});
        }

        this.handler.post(task);
    }

    public final void postHeavy(Runnable r) {
        this.heavyQueue.post(r);
    }

    public final void postRemote(Runnable r) {
        this.remoteQueue.post(r);
    }

    public final void postDb(Runnable r) {
        this.dbQueue.post(r);
    }

    public final void postBitmap(Runnable r) {
        this.bitmapQueue.post(r);
    }

    /**
     * Returns the ChainedRunnable that was posted.
     */
    public final ChainedRunnable postWithResult(Runnable task, Runnable callback) {
        if (ServerConfig.loggingEnabled) {
            AppLogger.debug("IOTask", "[%s.addTaskForResult] %s", new Object[]{this.name, AppLogger.findCaller(this)});
        }

        ChainedRunnable chainedRunnable = new ChainedRunnable(task, callback);
        this.handler.post(chainedRunnable);
        return chainedRunnable;
    }

    public final ChainedRunnable postHeavyWithResult(Runnable task, Runnable callback) {
        return this.heavyQueue.postWithResult(task, callback);
    }

    public final void postDbWithCallback(Runnable task, Runnable callback) {
        this.dbQueue.postWithResult(task, callback);
    }

    public final ChainedRunnable postBitmapWithResult(Runnable task, Runnable callback) {
        return this.bitmapQueue.postWithResult(task, callback);
    }

    public static void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    public final void release() {
        // Clearing the field first means a later getInstance builds a new set of threads instead
        // of returning this shut-down one.
        instance = null;
        this.shutdownQueues();
    }
}
