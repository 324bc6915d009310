/*
 * Applies the theme whose PackageInfo the adapter stored in the button's tag: records click 1,
 * marks that theme as appliedTheme, and reloads the themes so the rows redraw.
 */
package com.kakao.talk.activity.setting;

import android.content.pm.PackageInfo;
import android.view.View;

final class ThemeApplyClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    ThemeApplyClickListener(final ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        this.adapter.dialog.trackClick(1);
        this.adapter.dialog.appliedTheme = (PackageInfo)view.getTag();
        this.adapter.dialog.reloadThemes();
    }
}
