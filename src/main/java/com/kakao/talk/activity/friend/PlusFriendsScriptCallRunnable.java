/*
 * Holds a name and value from the page's script interface and passes them to the activity's
 * handler when run. The call then happens wherever the runnable is posted, not inside the script
 * bridge call itself.
 */
package com.kakao.talk.activity.friend;

final class PlusFriendsScriptCallRunnable implements Runnable {
    final PlusFriendListWebActivity.PlusFriendsScriptInterface scriptInterface;
    final String name;
    final String value;

    PlusFriendsScriptCallRunnable(PlusFriendListWebActivity.PlusFriendsScriptInterface plusFriendsScriptInterface, String str, String str2) {
        this.scriptInterface = plusFriendsScriptInterface;
        this.name = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        PlusFriendListWebActivity.handleScriptCall(this.scriptInterface.activity, this.name, this.value);
    }
}
