/*
 * Caches the text, GIF and loading-indicator views of an emoticon row; the time and unread views
 * come from ViewHolder.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;
import com.kakao.talk.util.GifDecodedView;

final class MeEmoticonViewHolder extends ViewHolder {
    TextView message;
    GifDecodedView gifView;
    ImageView loading;
}
