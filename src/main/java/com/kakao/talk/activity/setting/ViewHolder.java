/*
 * Holds a grid cell's three child views, which MoreFunctionAdapter stores in the cell's tag.
 */
package com.kakao.talk.activity.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView newIconView;

    ViewHolder() {
    }
}
