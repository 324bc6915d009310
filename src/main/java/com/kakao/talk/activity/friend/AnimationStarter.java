/*
 * Runnable that starts the given AnimationDrawable when it runs, so the start can be posted to a
 * handler. run never reads the activity field.
 */
package com.kakao.talk.activity.friend;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
    final ShowAllPlusFriendsActivity activity;
    final AnimationDrawable animationDrawable;

    AnimationStarter(ShowAllPlusFriendsActivity showAllPlusFriendsActivity, AnimationDrawable animationDrawable) {
        this.activity = showAllPlusFriendsActivity;
        this.animationDrawable = animationDrawable;
    }

    @Override
    public final void run() {
        this.animationDrawable.start();
    }
}
