/*
 * Handles the reply to the request sent by UserUUIDRequestRunnable, reading the activity and uuid
 * back from that runnable. Success hands both to EditUserUUIDActivity.onUuidRequestSucceeded; the
 * cannot-change code shows the screen's error.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class UserUUIDRequestCallback extends ServerErrorHandler {
    final UserUUIDRequestRunnable request;

    UserUUIDRequestCallback(UserUUIDRequestRunnable request) {
        super(true);
        this.request = request;
    }

    @Override
    public final boolean onResultCode(int status, ReadableObject result) {
        // Codes not listed in UserUUIDResult become UNDEFINED and, like NoSuchUserFound, fall to
        // the default branch with no action.
        UserUUIDResult userUUIDResult = UserUUIDResult.fromCode(status);
        switch (userUUIDResult) {
            case Success:
                EditUserUUIDActivity.onUuidRequestSucceeded(request.activity, request.uuid);
                break;
            case CannotChangeUUID:
                EditUserUUIDActivity.showCannotChangeError();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * For CannotChangeUUID the base alert is skipped by returning true at once, so
     * showCannotChangeError gives the only message.
     */
    @Override
    public final boolean showErrorAlert(String title, int status) {
        UserUUIDResult userUUIDResult = UserUUIDResult.fromCode(status);
        switch (userUUIDResult) {
            case CannotChangeUUID:
                return true;
            default:
                return super.showErrorAlert(title, status);
        }
    }
}
