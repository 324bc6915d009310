/*
 * Acts on the option picked from a friend's context menu dialog. The picked entry is an OptionItem
 * whose data is the Friend, and its id selects the action. Most actions log through logMenuAction
 * before calling FriendManager or the activity. The captured row view goes to the hide and remove
 * calls, so they can animate that row.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.setting.ProfileActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.widget.OptionItem;

final class FriendMenuClickListener implements DialogInterface.OnClickListener {
    final FriendsListActivity activity;
    final View view;

    FriendMenuClickListener(final FriendsListActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Assumes the dialog is an AlertDialog built on a list adapter of OptionItem entries.
        final AlertDialog alertDialog = (AlertDialog) dialogInterface;
        final OptionItem optionItem = (OptionItem) alertDialog.getListView().getAdapter().getItem(i);
        // The cast runs before the switch, so every option's data must be a Friend or null, even
        // for id 1006, which does not use it.
        final Friend friend = (Friend) optionItem.getData();
        switch (optionItem.getId()) {
            // Ids 1000 and 1001 both log 1 but add and remove the favorite respectively.
            case 1000:
                this.activity.logMenuAction(1);
                FriendManager.getInstance().addFavorite(friend);
                break;
            case 1001:
                this.activity.logMenuAction(1);
                FriendManager.getInstance().removeFavorite(friend);
                break;
            case 1002:
                this.activity.logMenuAction(2);
                FriendsListActivity.startChatWithFriend(this.activity, friend.getFriendId());
                break;
            case 1003:
                this.activity.logMenuAction(3);
                this.activity.onFriendSelected(this.activity.context, friend);
                break;
            case 1004:
                this.activity.logMenuAction(5);
                this.activity.hideFriend(friend, this.view);
                break;
            // Ids 1005 and 1006 log nothing; 1006 opens ProfileActivity whatever friend was
            // picked.
            case 1005:
                ActivityHelper.showAccount(this.activity.context, friend.getAccountId());
                break;
            case 1006:
                this.activity.startActivity(new Intent(this.activity.context, ProfileActivity.class));
                break;
            case 1007:
                this.activity.logMenuAction(4);
                this.activity.removeFriend(friend, this.view);
                break;
            // Unknown ids do nothing.
            default:
                break;
        }
    }
}
