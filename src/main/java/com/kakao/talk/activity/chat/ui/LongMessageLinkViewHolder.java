/*
 * Adds the long-message button to LinkViewHolder for rows built by OthersLongMessageLinkItem.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;

final class LongMessageLinkViewHolder extends LinkViewHolder {

	Button		longMessageButton;

}
