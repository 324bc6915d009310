package com.kakao.talk.activity.chat.ui;

import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

/**
 * Caches the message text view of a plain-text row.
 */
final class MeTextViewHolder extends ViewHolder {
    TextView message;
}
