/*
 * Caches the image view and loading indicator of a received image row.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

import com.kakao.talk.chatlist.ViewHolder;

final class OthersImageHolder extends ViewHolder {
  ImageView imageView;
  ImageView loadingView;
}
