/*
 * Calls initApplication on GlobalApplication. If it throws, the owner's restartPending flag is
 * cleared and the exception is logged.
 */
package com.kakao.talk.util;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;


final class StopServicesTask implements Runnable {
    final CacheManager owner;

    StopServicesTask(CacheManager appInfo) {
        this.owner = appInfo;
    }

    @Override
    public final void run() {
        try {
            GlobalApplication.getInstance().initApplication();
        } catch (Exception e) {
            // Clearing the flag on failure keeps restartPending from staying true after
            // initialisation has failed.
            this.owner.restartPending = false;
            AppLogger.error(e);
        }
    }
}
