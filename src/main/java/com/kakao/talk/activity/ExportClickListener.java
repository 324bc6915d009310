/*
 * Begins a friends-list export on tap after recording action id 7 on the activity. The field is
 * package-private because ExportRequestCallback reaches the activity through this listener.
 */
package com.kakao.talk.activity;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;

final class ExportClickListener implements View.OnClickListener {
    final exportImportActivity activity;

    ExportClickListener(exportImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setActionId(7);

        CacheManager cacheManager = CacheManager.getInstance();
        // If storage fails the check or the friend list is empty, the tap ends here with no dialog
        // and no request.
        if (cacheManager.checkExternalStorage() && !FriendManager.getInstance().getFriends().isEmpty()) {
            ExportRequestCallback exportRequestCallback = new ExportRequestCallback(this);
            activity.dialogHelper.showWaitingDialog(R.string.message_for_waiting_dialog, false);
            activity.session.requestChatInfo(exportRequestCallback);
        }
    }
}
