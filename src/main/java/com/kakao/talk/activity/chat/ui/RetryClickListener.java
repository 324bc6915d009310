/*
 * Retry tap on the warning image: asks the chat room activity to reload with the header's shared
 * message handler.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ChatHeaderIndicators owner;

    RetryClickListener(ChatHeaderIndicators chatHeaderIndicators) {
        this.owner = chatHeaderIndicators;
    }

    @Override
    public final void onClick(View view) {
        this.owner.chatFragment.getChatRoomActivity().retryLoading(this.owner.messageHandler);
    }
}
