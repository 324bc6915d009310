/*
 * Caches the message text view of a sent text row.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class MeTextHolder extends ViewHolder {
  TextView messageView;
}
