/*
 * Caches the emoticon image view, the text beside it and the loading indicator of a received
 * emoticon row.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;
import com.kakao.talk.util.GifDecodedView;

final class OthersEmoticonHolder extends ViewHolder {
  GifDecodedView gifView;
  TextView messageView;
  ImageView loadingView;
}
