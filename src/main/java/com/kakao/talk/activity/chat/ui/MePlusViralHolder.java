/*
 * Caches the plus viral row's thumbnail, contact and bubble containers and name text, next to the
 * fields it inherits from ViewHolder.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class MePlusViralHolder extends ViewHolder {
  ImageView thumbnailView;
  ViewGroup contactLayout;
  ViewGroup bubbleLayout;
  TextView nameView2;
}
