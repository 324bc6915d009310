/*
 * Carries out the option picked in the hidden-friend edit dialog. Id 0 slides the row out and
 * sends an unhide request at once; id 1 slides the row out and leaves the block request to
 * BlockFriendHandler; id 2 only logs. If either request fails, its result handler restores the row
 * through this listener's view, whose tag is the row.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.OptionItem;

final class HiddenFriendDialogListener implements DialogInterface.OnClickListener {
    final HiddenFriendClickListener clickListener;
    final View view;

    HiddenFriendDialogListener(HiddenFriendClickListener hiddenFriendClickListener, View view) {
        this.clickListener = hiddenFriendClickListener;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        // The tapped OptionItem is read back from the dialog's list adapter, and the friend comes
        // from the item's data rather than from the click listener.
        OptionItem item = (OptionItem) ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(position);
        Friend friend = (Friend) item.getData();
        switch (item.getId()) {
            case 0:
                this.clickListener.adapter.activity.logAction(1);
                ViewAnimations.slideOutAndFade((View) this.view.getTag(), null);
                FriendManager.getInstance().unhideFriend(new DeleteFriendResultHandler(this), friend);
                return;
            case 1:
                this.clickListener.adapter.activity.logAction(2);
                ViewAnimations.slideOutAndFade((View) this.view.getTag(), new BlockFriendHandler(this, friend));
                return;
            case 2:
                this.clickListener.adapter.activity.logAction(3);
                return;
            // Unknown ids do nothing and log nothing.
            default:
                return;
        }
    }
}
