/*
 * Turns keypad taps into edits of the lock screen's passcode buffer and then redraws the passcode
 * view. While input is disabled, taps are ignored entirely.
 */
package com.kakao.talk.activity.passlock;

import android.view.View;

final class PassLockKeypadListener implements View.OnClickListener {
    final PassLockBaseActivity activity;

    PassLockKeypadListener(PassLockBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While input is off, no digit is added and no redraw happens, so taps made during that
        // time are dropped rather than queued.
        if (activity.inputEnabled) {
            if (view == activity.button1) {
                activity.passcode.append("1");
            } else if (view == activity.button2) {
                activity.passcode.append("2");
            } else if (view == activity.button3) {
                activity.passcode.append("3");
            } else if (view == activity.button4) {
                activity.passcode.append("4");
            } else if (view == activity.button5) {
                activity.passcode.append("5");
            } else if (view == activity.button6) {
                activity.passcode.append("6");
            } else if (view == activity.button7) {
                activity.passcode.append("7");
            } else if (view == activity.button8) {
                activity.passcode.append("8");
            } else if (view == activity.button9) {
                activity.passcode.append("9");
            } else if (view == activity.button0) {
                activity.passcode.append("0");
            } else if (view == activity.deleteButton && activity.passcode.length() > 0) {
                activity.passcode = activity.passcode.deleteCharAt(activity.passcode.length() - 1);
            }
            activity.updatePasscodeView();
        }
    }
}
