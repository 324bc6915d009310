/*
 * Close-button handler for the plain friends picker. It sets result code 0, which is
 * RESULT_CANCELED, then finishes the activity.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final BaseFriendsPickerFragmentActivity activity;

    FinishClickListener(BaseFriendsPickerFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(0);
        activity.finish();
    }
}
