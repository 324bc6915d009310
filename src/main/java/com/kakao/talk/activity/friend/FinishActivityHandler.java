/*
 * Finishes the friends list activity on any message it receives, without reading the message.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

final class FinishActivityHandler extends Handler {
    final FriendsListActivity activity;

    FinishActivityHandler(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.finish();
    }
}
