/*
 * Restarts from SplashActivity on any message: the splash screen is started with the application
 * context as the intent's context, this activity finishes, and compat.release is then handed the
 * activity.
 */
package com.kakao.talk.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.activity.SplashActivity;

final class RestartSplashHandler extends Handler {
    final MainTabActivity activity;

    RestartSplashHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent = new Intent(this.activity.getApplicationContext(), SplashActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.compat.release(this.activity);
    }
}
