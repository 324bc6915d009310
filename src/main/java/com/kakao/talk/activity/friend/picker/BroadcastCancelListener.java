/*
 * Close-button handler for the broadcast picker. It sets result code 0, which Android defines as
 * RESULT_CANCELED, and then finishes the activity.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;

final class BroadcastCancelListener implements View.OnClickListener {
    final BaseBroadcastFriendsPickerActivity activity;

    BroadcastCancelListener(BaseBroadcastFriendsPickerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View rv) {
        activity.setResult(0);
        activity.finish();
    }
}
