/*
 * Cancel-button handler on the progress bar. It asks the activity to cancel the broadcast, passing
 * the dialog's sender and a dialog reference; the dialog supplies itself as both references.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;

final class ProgressCancelListener implements View.OnClickListener {
    final BroadcastProgressDialog holder;
    final BroadcastProgressDialog outer;

    ProgressCancelListener(BroadcastProgressDialog holder, BroadcastProgressDialog outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        BaseBroadcastFriendsPickerActivity.cancelBroadcast(holder.activity, holder.selectedFriends, outer);
    }
}
