/*
 * Interprets a UUID change reply through UserUUIDResult: a success code reports the new uuid via
 * EditUserUUIDActivity.onUuidChanged, and the cannot-change code shows the screen's own error in
 * place of the base class alert.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class EditUserUUIDResultCallback extends ServerErrorHandler {
    final EditUserUUIDActivity activity;
    final String uuid;

    EditUserUUIDResultCallback(EditUserUUIDActivity activity, String uuid) {
        super(true);
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    public final boolean onResultCode(int status, ReadableObject result) {
        // fromCode turns unknown status codes into UNDEFINED, which falls to the default branch
        // and does nothing.
        UserUUIDResult userUUIDResult = UserUUIDResult.fromCode(status);
        switch (userUUIDResult) {
            case Success:
                EditUserUUIDActivity.onUuidChanged(activity, uuid);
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
     * For CannotChangeUUID this returns true without calling super, so only showCannotChangeError
     * is shown; every other status goes through the inherited alert.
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
