/*
 * Saves the chosen background color, returns result code -1 (RESULT_OK) to the caller, and closes
 * the color screen, in that order.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class BgcolorDoneClickListener implements View.OnClickListener {
    final BgcolorSettingActivity activity;

    BgcolorDoneClickListener(final BgcolorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.saveSelectedColor();
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
