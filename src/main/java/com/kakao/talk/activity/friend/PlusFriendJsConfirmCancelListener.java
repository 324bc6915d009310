/*
 * Cancel handler for the plus friend list page's JavaScript confirm; cancelling the JsResult makes
 * confirm() return false in the page.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class PlusFriendJsConfirmCancelListener implements DialogInterface.OnClickListener {
    final PlusFriendListChromeClient chromeClient;
    final JsResult result;

    PlusFriendJsConfirmCancelListener(PlusFriendListChromeClient plusFriendListChromeClient, JsResult jsResult) {
        this.chromeClient = plusFriendListChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog cannot be cancelled any other way, so the user settles the result through
        // this listener or the OK listener.
        this.result.cancel();
    }
}
