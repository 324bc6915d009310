/*
 * Holds the child views of one theme row, so ThemeListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.kakao.talk.activity.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ThemeViewHolder {
    Button applyButton;
    TextView deleteView;
    ImageView thumbnail;
    TextView titleView;
    TextView versionView;
    TextView warningView;
    final ThemeListAdapter adapter;

    ThemeViewHolder(final ThemeListAdapter adapter) {
        this.adapter = adapter;
    }
}
