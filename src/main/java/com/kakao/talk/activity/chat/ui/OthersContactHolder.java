/*
 * Caches the contact area, the contact name text and the caption text of a received contact row.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class OthersContactHolder extends ViewHolder {
  View contactLayout;
  TextView nameView3;
  TextView textForContactView;
}
