/*
 * Success handler for one page of plus friends fetched from a given offset. After the activity is
 * told the page loaded and the list changed, it records the total, how many items are loaded and
 * whether more remain. It also raises the high-water mark maxLoadedCount.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class PlusFriendCountHandler extends ServerErrorHandler {
    final ShowAllPlusFriendsActivity activity;
    final int offset;

    PlusFriendCountHandler(ShowAllPlusFriendsActivity showAllPlusFriendsActivity, Handler handler, int i) {
        super(handler);
        this.activity = showAllPlusFriendsActivity;
        this.offset = i;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException {
        this.activity.onPageLoaded();
        this.activity.notifyListChanged();
        this.activity.totalCount = readableObject.getInt(SecureStrings.KEY_TOTAL_COUNT);
        // loadedCount is the offset plus this page's count. For example, offset 20 with count 20
        // gives 40, and with a total of 45, hasMore becomes true.
        this.activity.loadedCount = this.offset + readableObject.getInt(SecureStrings.KEY_COUNT);
        ShowAllPlusFriendsActivity showAllPlusFriendsActivity = this.activity;
        showAllPlusFriendsActivity.setHasMore(showAllPlusFriendsActivity.totalCount > this.activity.loadedCount);
        ShowAllPlusFriendsActivity showAllPlusFriendsActivity2 = this.activity;
        // maxLoadedCount only ever grows, so loading again from a smaller offset keeps the
        // furthest point reached.
        if (showAllPlusFriendsActivity2.loadedCount > showAllPlusFriendsActivity2.maxLoadedCount) {
            showAllPlusFriendsActivity2.maxLoadedCount = showAllPlusFriendsActivity2.loadedCount;
        }
        return true;
    }
}
