package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

import com.kakao.talk.chatlist.ViewHolder;

/**
 * Caches the image view and loading indicator of an image row.
 */
final class MeImageViewHolder extends ViewHolder {
    ImageView image;
    ImageView loading;
}
