/*
 * Server response handler that mirrors a request in the chat header's loading image. Waiting
 * starts the animation and its end hides it. Success updates friends and refreshes the room, and
 * onResult schedules the warning image with a retry tap. Changes to the loading image are posted
 * on the header's handler, so they run in order on that handler's looper.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class LoadingMessageHandler extends SilentServerHandler {
    final ChatHeaderIndicators header;

    LoadingMessageHandler(ChatHeaderIndicators chatHeaderIndicators) {
        this.header = chatHeaderIndicators;
    }

    @Override
    protected final void showWaitingDialog(Message message) {
        super.showWaitingDialog(message);
        // Sets the loading animation again each time, replacing any warning image that
        // ShowWarningRunnable left.
        this.header.loadingIndicator.setImageResource(R.drawable.loading_anim);
        if (!(this.header.loadingIndicator.getDrawable() instanceof AnimationDrawable)) {
            this.header.loadingIndicator.setOnClickListener(null);
        }
        Drawable drawable = this.header.loadingIndicator.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Starting is posted rather than done here, so it runs on the handler's looper after
            // any runnables already queued.
            this.header.handler.post(new ShowLoadingRunnable(this.header, animationDrawable));
        }
    }

    @Override
    public final boolean onSuccess(ReadableObject object) throws MissingDataException, DataTypeException {
        ChatRoom chatRoom = this.header.chatFragment.getChatRoomActivity().getChatRoom().getChatRoom();
        // Messaging answers carry no RESULT wrapper; their fields are read from the answer itself.
        ReadableObject readableObject = object.has(SecureStrings.RESULT) ? object.getReadableObject(SecureStrings.RESULT) : object;
        // FriendManager is updated only when a friend list is present. The room is refreshed
        // either way.
        if (readableObject.has(SecureStrings.FRIEND_LIST)) {
            FriendManager.getInstance().updateFriends(readableObject.getReadableArray(SecureStrings.FRIEND_LIST));
        }
        this.header.chatFragment.updateChatRoom(chatRoom);
        this.header.chatFragment.refresh();
        return true;
    }

    @Override
    protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);
        // Hiding is posted to the same handler, so it runs after a ShowLoadingRunnable queued
        // earlier.
        this.header.handler.post(new HideLoadingRunnable(this.header));
    }

    @Override
    public final void onResult(ReadableObject object) {
        // Delayed by 300 ms, so any hide posted without delay before then runs first and cannot
        // hide the warning.
        this.header.handler.postDelayed(new ShowWarningRunnable(this), 300);
    }
}
