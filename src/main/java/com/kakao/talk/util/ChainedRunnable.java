/*
 * Runs a task on the thread of the queue that runs it, then posts its callback to the main thread
 * through TaskQueue.mainHandler.
 */
package com.kakao.talk.util;

public final class ChainedRunnable implements Runnable {
    private Runnable callback = null;
    private Runnable task;

    public ChainedRunnable() {
    }

    public ChainedRunnable(Runnable task, Runnable callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // If the task throws, the callback is never posted.
        if (this.task != null) {
            this.task.run();
        }

        // the callback runs on the main thread
        if (this.callback != null) {
            TaskQueue.mainHandler.post(this.callback);
        }

    }
}
