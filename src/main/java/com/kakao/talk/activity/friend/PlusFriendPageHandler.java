/*
 * Success handler used to reload pages up to the earlier position. While loadedCount is below
 * maxLoadedCount, it requests the page starting at loadedCount and passes itself again as the
 * handler. Pages chain this way, one request per call, until the earlier position is reached.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class PlusFriendPageHandler extends ServerErrorHandler {
    final ShowAllPlusFriendsActivity activity;

    PlusFriendPageHandler(ShowAllPlusFriendsActivity showAllPlusFriendsActivity) {
        this.activity = showAllPlusFriendsActivity;
    }

    @Override
    public final boolean onSuccess(ReadableObject result) {
        ShowAllPlusFriendsActivity showAllPlusFriendsActivity = this.activity;
        // Keep requesting pages until the previously reached position is loaded again
        if (showAllPlusFriendsActivity.loadedCount < showAllPlusFriendsActivity.maxLoadedCount) {
            showAllPlusFriendsActivity.requestPlusFriends(showAllPlusFriendsActivity.loadedCount, this);
        }
        return true;
    }
}
