/*
 * Starts a friend list reload on tap: it records the tap, shows the activity's waiting dialog, and
 * gives FriendManager.reload a callback that later updates statusView and closes the dialog.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;

final class FriendSettingsSyncClickListener implements View.OnClickListener {
    final FriendSettingsActivity activity;
    final TextView statusView;

    FriendSettingsSyncClickListener(FriendSettingsActivity activity, TextView statusView) {
        this.activity = activity;
        this.statusView = statusView;
    }

    @Override
    public final void onClick(View v) {
        activity.trackAction(3);
        activity.progressDialog.show(R.string.message_for_waiting_dialog, false);
        FriendManager.getInstance().reload(new FriendSettingsSyncCallback(this), true);
    }
}
