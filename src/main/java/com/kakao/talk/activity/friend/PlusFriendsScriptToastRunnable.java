/*
 * Shows a toast with text received from the page's script interface when run. As a Runnable, it
 * lets the script side post the toast instead of showing it directly.
 */
package com.kakao.talk.activity.friend;

final class PlusFriendsScriptToastRunnable implements Runnable {
    final PlusFriendListWebActivity.PlusFriendsScriptInterface scriptInterface;
    final String message;

    PlusFriendsScriptToastRunnable(PlusFriendListWebActivity.PlusFriendsScriptInterface plusFriendsScriptInterface, String str) {
        this.scriptInterface = plusFriendsScriptInterface;
        this.message = str;
    }

    @Override
    public final void run() {
        this.scriptInterface.activity.showToast((CharSequence) this.message);
    }
}
