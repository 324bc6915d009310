/*
 * Click handler for a MessageEditText. It hides whatever view the activity's input panel has
 * attached, if any, then clears the emoticon and refreshes the send button and layout, in that
 * order.
 */
package com.kakao.talk.widget;

import android.view.View;

final class MessageEditTextClickListener implements View.OnClickListener {
    final MessageEditText editText;

    MessageEditTextClickListener(MessageEditText self) {
	    editText = self;
    }

    @Override
    public final void onClick(View view) {
        View prevAttached = editText.activity.getController().getInputPanel().getAttachedView();
        if (prevAttached != null) {
            prevAttached.setVisibility(View.GONE);
        }

        editText.clearEmoticon();

        editText.updateSendButton();
        editText.resetLayout();
    }
}
