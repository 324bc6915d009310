/*
 * Reply handler for the block request sent by BlockToggleClickListener. When the server accepts,
 * it relabels the button with the unblock text, matching the true tag that makes the next click
 * unblock.
 */
package com.kakao.talk.activity.chat;

import android.widget.Button;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class UnblockCallback extends ServerErrorHandler {
    final BlockToggleClickListener listener;
    final Button button;

    UnblockCallback(BlockToggleClickListener blockToggleClickListener, Button button2) {
        super(true);
        this.listener = blockToggleClickListener;
        this.button = button2;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.button.setText(R.string.text_for_unblock);
        return true;
    }
}
