/*
 * Gives theme rows a click listener whose handler does nothing, so tapping a row body has no
 * effect.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class ThemeItemClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    ThemeItemClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
