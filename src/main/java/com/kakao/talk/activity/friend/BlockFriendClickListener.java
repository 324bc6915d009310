/*
 * Handles a click on the block control. It records a page view, then asks the user to confirm, and
 * only a confirmed dialog carries out the block through BlockFriendConfirmRunnable.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;

final class BlockFriendClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    BlockFriendClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        Tracker.getInstance().recordPage("R007");
        this.activity.dialogHelper.showConfirm(R.string.message_for_block_friend, new BlockFriendConfirmRunnable(this), null);
    }
}
