/*
 * Toggles the favorite status of the shown friend through FriendManager, removing it when set and
 * adding it when not.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;

final class FavoriteToggleClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    FavoriteToggleClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // No icon change happens here; FavoriteButtonHandler redraws the button from
        // friend.isFavorite() when it is messaged.
        if (this.activity.friend.isFavorite()) {
            FriendManager.getInstance().removeFavorite(this.activity.friend);
        } else {
            FriendManager.getInstance().addFavorite(this.activity.friend);
        }
    }
}
