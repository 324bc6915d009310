/*
 * Applies a chosen screen mode: stores the position as the activity's screenMode, sets the
 * orientation, and updates the summary and the list.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;

final class ScreenModeSelectListener
        implements DialogInterface.OnClickListener {
    final ScreenModeClickListener parent;

    ScreenModeSelectListener(ScreenModeClickListener screenModeClickListener) {
        this.parent = screenModeClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.activity.screenMode = which;
        ActivityHelper.setScreenOrientation(this.parent.activity, this.parent.activity.screenMode);
        String[] screenModeLabels = this.parent.activity.getResources().getStringArray(R.array.screen_mode);
        // The summary is looked up in the screen_mode array by the same index, so that array must
        // list modes in the adapter's order; position 2 gives its third entry.
        this.parent.activity.screenModePreference.setSummary(screenModeLabels[this.parent.activity.screenMode]);
        this.parent.activity.screenModeAdapter.setSelection(this.parent.activity.screenMode);
        this.parent.activity.getListView().invalidateViews();
    }
}
