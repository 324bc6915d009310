/*
 * Handles a choice in the friend options dialog. The tapped row's OptionItem carries the Friend as
 * its data and an id that picks the action, and each known action logs its tracking event before
 * running.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.widget.OptionItem;

final class FriendMenuListener implements DialogInterface.OnClickListener {
    final RecommendationFriendsListActivity activity;

    FriendMenuListener(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Relies on the dialog's list adapter holding OptionItem entries whose data is a Friend;
        // any other item type fails these casts.
        OptionItem optionItem = (OptionItem) ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(i);
        Friend friend = (Friend) optionItem.getData();
        switch (optionItem.getId()) {
            case 1000:
                this.activity.trackEvent(1);
                // Adding goes straight to FriendManager, while hiding and blocking are delegated
                // to the activity.
                FriendManager.getInstance().addFriend(new ServerErrorHandler(true), friend);
                return;
            case 1001:
                this.activity.trackEvent(3);
                this.activity.hideFriend(friend);
                return;
            case 1002:
                this.activity.trackEvent(2);
                this.activity.blockFriend(friend);
                return;
            // Any other id leaves the choice with no effect and no tracking.
            default:
                return;
        }
    }
}
