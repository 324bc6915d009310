/*
 * Runnable that calls execute only if its fragment is still alive when the posted work runs;
 * otherwise it does nothing.
 */
package com.kakao.talk.activity;

public abstract class SafeFragmentRunnable implements Runnable {
    BaseFragment fragment;

    public SafeFragmentRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void execute();

    @Override
    public final void run() {
        if (this.fragment.isAlive()) {
            this.execute();
        }
    }
}
