/*
 * Holds one emoticon row's icon and name views for reuse across getView calls.
 */
package com.kakao.talk.activity.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class EmoticonItemViewHolder {
    ImageView iconView;
    TextView nameView;
}
