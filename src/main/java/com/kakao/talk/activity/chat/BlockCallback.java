/*
 * Reply handler for the unblock request sent by BlockToggleClickListener. Once the server accepts,
 * it relabels the clicked button with the block text, because the flipped tag makes the next click
 * send a block request.
 */
package com.kakao.talk.activity.chat;

import android.widget.Button;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class BlockCallback extends ServerErrorHandler {
    final BlockToggleClickListener listener;
    final Button button;

    BlockCallback(BlockToggleClickListener blockToggleClickListener, Button button2) {
        super(true);
        this.listener = blockToggleClickListener;
        this.button = button2;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.button.setText(R.string.text_for_block);
        return true;
    }
}
