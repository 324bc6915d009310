/*
 * Exits the app through the cache manager; SplashActivity passes it as the action of the
 * fatal-crash error dialog it shows on resume.
 */
package com.kakao.talk.activity;

import com.kakao.talk.util.CacheManager;

final class CrashDialogRunnable implements Runnable {
    private final SplashActivity activity;

    CrashDialogRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CacheManager.getInstance().exitApp();
    }
}
