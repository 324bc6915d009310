/*
 * Adds the long-message button to the link row's text view and link button.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;

final class MeLongMessageLinkViewHolder extends MeLinkViewHolder {
    Button longMessageButton;
}
