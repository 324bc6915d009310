/*
 * Sends, through the chat fragment, the resource held by the PurchasedItemClickListener that set
 * this listener on the preview.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final PurchasedItemClickListener parent;

    SendClickListener(PurchasedItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.owner.chatUi.sendEmoticon(parent.resource);
    }
}
