/*
 * Caches the video icon of a sent video row.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

import com.kakao.talk.chatlist.ViewHolder;

final class MeVideoHolder extends ViewHolder {
  ImageView videoIconView;
}
