package com.kakao.talk.util;

/**
 * A task that runs the callback it was given (ChatTimerHandler runs it when its waiting dialog
 * goes away).
 */
public class RunnableTask implements Runnable {
    /**
     * Package-visible, so it can be replaced before run().
     */
    Runnable callback;

    public RunnableTask(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback makes run() do nothing.
        if (callback != null) {
            callback.run();
        }
    }
}
