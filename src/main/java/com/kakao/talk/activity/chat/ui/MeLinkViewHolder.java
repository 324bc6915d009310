/*
 * Caches the text view and link button of a link row; MeLongMessageLinkViewHolder extends it with
 * a second button.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

public class MeLinkViewHolder extends ViewHolder {
    TextView message;
    Button linkButton;

    protected MeLinkViewHolder() {
    }
}
