/*
 * Caches the text view and long-message button of a long message row.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class MeLongMessageViewHolder extends ViewHolder {
    TextView message;
    Button longMessageButton;
}
