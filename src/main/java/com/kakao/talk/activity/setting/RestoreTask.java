/*
 * Server response handler for a friend restore. On success it reloads friends, records a page view
 * and shows a message with a runnable that finishes the activity. Known error codes are shown
 * inline in the activity's error text instead of as an alert.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;

final class RestoreTask
        extends ServerErrorHandler {
    final RestoreFriendsActivity activity;

    RestoreTask(RestoreFriendsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject jsonData) {
        FriendManager.getInstance().updateFriends(null, true);
        Tracker.getInstance().recordPage("S014");
        this.activity.dialog.showMessage(R.string.success_message_for_restore_friends_restore_done, new RestoreFinishRunnable(this));
        return true;
    }

    @Override
    public final boolean showErrorAlert(String message, int code) {
        boolean result = true;
        // Codes -1002 and -32 set the inline error and return true without the base alert; any
        // other code, UNDEFINED included, falls to the base handler and its result.
        switch (RestoreResultCode.fromCode(code)) {
            case NoSuchUserFound:
                this.activity.errorText.setText(R.string.error_message_for_restore_friends_wrong_serial);
                break;
            case ExceedDailyRequestLimit:
                this.activity.errorText.setText(R.string.error_message_for_restore_friends_exceed_daily_request_limit);
                break;
            default:
                result = super.showErrorAlert(message, code);
        }
        return result;
    }
}
