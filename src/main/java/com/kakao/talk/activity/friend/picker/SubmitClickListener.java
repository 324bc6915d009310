/*
 * Done-button handler for the plain friends picker. It reads the selection count from the
 * activity's fragment on each click and logs it at debug level. An empty selection gets a toast,
 * and any other count calls the activity's onDonePressed.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class SubmitClickListener implements View.OnClickListener {
    final BaseFriendsPickerFragmentActivity activity;

    SubmitClickListener(BaseFriendsPickerFragmentActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public final void onClick(View v) {
        int count = activity.fragment.getSelectedFriends().size();
        AppLogger.debug("selectedItems size : " + count);
        if (count == 0) {
            ToastUtils.show(R.string.message_for_add_friends_nonselected_submit, 0);
            return;
        }
        activity.onDonePressed();
    }
}
