/*
 * Opens the market intent from IntentUtils, then finishes the splash activity and exits the app;
 * SplashStartupRunnable attaches it to the downgrade error dialog when the version check fails.
 */
package com.kakao.talk.activity;

import android.content.Intent;

import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;

final class RestartRunnable implements Runnable {
    private final SplashActivity activity;

    RestartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = IntentUtils.marketIntent();
        activity.startActivity(intent);
        activity.finish();
        CacheManager.getInstance().exitApp();
    }
}
