/*
 * Runnable posted by ActivityLifecycleHelper.showKeyboardDelayed; when it runs, it asks the input
 * method manager to show the soft keyboard for the stored view.
 */
package com.kakao.talk.activity;

final class ShowKeyboardRunnable implements Runnable {
    final android.view.View view;
    final ActivityLifecycleHelper helper;

    ShowKeyboardRunnable(ActivityLifecycleHelper helper, android.view.View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public final void run() {
        ((android.view.inputmethod.InputMethodManager) this.helper.activity.getSystemService("input_method")).showSoftInput(this.view, 1);
    }
}
