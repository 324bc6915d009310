/*
 * OK handler for the plus friend list page's JavaScript confirm; confirming the JsResult makes
 * confirm() return true in the page.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class PlusFriendJsConfirmOkListener implements DialogInterface.OnClickListener {
    final PlusFriendListChromeClient chromeClient;
    final JsResult result;

    PlusFriendJsConfirmOkListener(PlusFriendListChromeClient plusFriendListChromeClient, JsResult jsResult) {
        this.chromeClient = plusFriendListChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Shares its JsResult with the cancel listener built for the same dialog.
        this.result.confirm();
    }
}
