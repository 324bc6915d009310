/*
 * Redraws the favorite button whenever a message arrives. It shows the remove icon when the friend
 * is already a favorite and the add icon otherwise. The message contents are ignored; only the
 * friend's current state decides the icon.
 */
package com.kakao.talk.activity.friend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;

final class FavoriteButtonHandler extends Handler {
    final MiniProfileActivity activity;

    FavoriteButtonHandler(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Both icons come from the current theme, so a theme change shows up on the next message.
        Drawable drawable = this.activity.friend.isFavorite() ? ThemeManager.getInstance().getDrawable(ThemeResource.MINIPF_FAVORITE_REMOVE_BUTTON_ICON) : ThemeManager.getInstance().getDrawable(ThemeResource.MINIPF_FAVORITE_ADD_BUTTON_ICON);
        // The button may be null, and then only the drawable lookup happens.
        if (this.activity.favoriteButton != null) {
            this.activity.favoriteButton.setBackgroundDrawable(drawable);
        }
    }
}
