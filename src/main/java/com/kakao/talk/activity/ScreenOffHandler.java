/*
 * Screen-off handler registered by ActivityLifecycleHelper on create. If the last recorded
 * lifecycle event is onPause, it marks the view invisible; in any other state the message is
 * ignored.
 */
package com.kakao.talk.activity;

import com.kakao.talk.config.Visibility;

final class ScreenOffHandler extends android.os.Handler {
    final ActivityLifecycleHelper helper;

    ScreenOffHandler(ActivityLifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        if (this.helper.lifecycleState == ActivityLifecycleEvent.onPause) {
            this.helper.viewState = Visibility.Invisible;
        }
    }
}
