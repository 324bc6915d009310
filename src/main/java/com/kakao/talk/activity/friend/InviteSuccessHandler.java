/*
 * Reply handler for the contact invite request. On success it shows an alert on the server list
 * activity, passing FinishActivityRunnable to finish the activity, and returns true to report the
 * reply as handled.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class InviteSuccessHandler extends ServerErrorHandler {
    final InviteSubmitListener parent;

    InviteSuccessHandler(InviteSubmitListener inviteSubmitListener) {
        super(true);
        this.parent = inviteSubmitListener;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.parent.serverListActivity.dialogHelper.showAlert(R.string.message_for_success_of_invite_friends, new FinishActivityRunnable(this));
        return true;
    }
}
