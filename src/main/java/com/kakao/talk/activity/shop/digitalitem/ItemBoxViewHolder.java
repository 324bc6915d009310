/*
 * Per-row cache of an item box row's child views. It is kept as the row's tag so recycled rows
 * skip findViewById.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemBoxViewHolder {
    TextView dateText;
    TextView deleteButton;
    TextView informText;
    ImageView titleImage;
    TextView topContent1Text;
    TextView topContent2Text;
    TextView topContent3Text;
    TextView topContent4Text;

    ItemBoxViewHolder() {
    }
}
