/*
 * A HandlerThread whose quit reports failure as false instead of throwing, for example when
 * getLooper returns null because the thread is not running.
 */
package com.kakao.talk.util;

import android.os.HandlerThread;

public final class SafeHandlerThread extends HandlerThread {
    public SafeHandlerThread(String name) {
        super(name);
    }

    @Override
    public final boolean quit() {
        try {
            this.getLooper().quit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
