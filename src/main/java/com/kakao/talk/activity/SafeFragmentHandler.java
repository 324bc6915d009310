/*
 * Handler that passes each message to handleSafeMessage only while its fragment is alive; messages
 * after release, detach or host destruction are dropped.
 */
package com.kakao.talk.activity;

public abstract class SafeFragmentHandler extends android.os.Handler {
    BaseFragment fragment;

    public SafeFragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void handleSafeMessage(android.os.Message message);

    @Override
    public final void handleMessage(android.os.Message message) {
        if (this.fragment.isAlive()) {
            this.handleSafeMessage(message);
        }
    }
}
