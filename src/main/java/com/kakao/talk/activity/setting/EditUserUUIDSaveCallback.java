/*
 * Handles the reply to saving a UUID: on success it stores the uuid in settings and finishes the
 * screen with RESULT_OK, on the cannot-change code it shows the screen's error, and any other code
 * is ignored here.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class EditUserUUIDSaveCallback extends ServerErrorHandler {
    final EditUserUUIDActivity activity;
    final String uuid;

    EditUserUUIDSaveCallback(EditUserUUIDActivity activity, String uuid) {
        super(true);
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    public final boolean onResultCode(int status, ReadableObject result) {
        UserUUIDResult userUUIDResult = UserUUIDResult.fromCode(status);
        switch (userUUIDResult) {
            case Success:
                // The uuid is written to settings only after the server reports success, so a
                // failed save leaves the stored value as it was.
                activity.settings.setUuid(uuid);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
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
     * CannotChangeUUID returns true without calling super, so the inherited alert is not shown on
     * top of showCannotChangeError; other codes keep the default alert.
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
