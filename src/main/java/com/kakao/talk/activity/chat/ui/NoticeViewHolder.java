/*
 * Plain holder for one notice list row's views. The empty constructor leaves every field null
 * until the code that inflates the row assigns them.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class NoticeViewHolder extends ViewHolder {
    ImageView photo;
    ImageView video;
    ImageView thumbnail;
    ProgressBar progressBar;
    ImageButton playButton;
    View contentView;
    LinearLayout container;
    TextView messageView;

    NoticeViewHolder() {
    }
}
