/*
 * Click handler that passes the owning sending item's feedItem to MediaUploader's notifyComplete.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.chatroom.MediaUploader;

final class ProfileClickListener implements View.OnClickListener {
    final SendingMessageItem owner;

    ProfileClickListener(SendingMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MediaUploader.getInstance().notifyComplete(this.owner.feedItem);
    }
}
