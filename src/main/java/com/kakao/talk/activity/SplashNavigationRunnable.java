/*
 * Performs the final splash navigation once the waiting dialog is closed. A pending intent for the
 * web account screen is launched for a result with request code 1, and the splash stays open.
 * Other pending intents open directly when launchMode is 1 and through the fallback helper
 * otherwise, then the splash finishes. With no intent it calls navigateNext.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.kakaoaccount.WebKakaoAccountActivity;
import com.kakao.talk.util.ActivityHelper;

final class SplashNavigationRunnable implements Runnable {
    private final SplashActivity splashActivity;
    private final Intent intent;

    SplashNavigationRunnable(SplashActivity splashActivity, Intent intent) {
        this.splashActivity = splashActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        splashActivity.dialogHelper.dismissWaitingDialog();

        if (intent != null) {
            splashActivity.rootView.setVisibility(View.INVISIBLE);
            if (WebKakaoAccountActivity.class.getName().equals(intent.getComponent().getClassName())) {
                // Returns without finishing, so that onActivityResult can forward the result.
                splashActivity.startActivityForResult(intent, 1);
                return;
            }
        }

        if (intent == null) {
            ActivityHelper.openWithIntent(splashActivity.context, intent);
            splashActivity.navigateNext();
        } else {
            if (splashActivity.launchMode == 1) {
                splashActivity.startActivity(intent);
            } else {
                ActivityHelper.openWithIntentFallback(splashActivity.context, intent);
            }
            splashActivity.finish();
        }
    }
}
