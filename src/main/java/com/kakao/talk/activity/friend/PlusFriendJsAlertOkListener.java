/*
 * OK handler for the plus friend list page's JavaScript alert; confirming the JsResult releases
 * the page's waiting alert() call.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class PlusFriendJsAlertOkListener implements DialogInterface.OnClickListener {
    final PlusFriendListChromeClient chromeClient;
    final JsResult result;

    PlusFriendJsAlertOkListener(PlusFriendListChromeClient plusFriendListChromeClient, JsResult jsResult) {
        this.chromeClient = plusFriendListChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Behaves like JsAlertOkListener, but is bound to the list page's chrome client.
        this.result.confirm();
    }
}
