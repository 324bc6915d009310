/*
 * Handles the server reply after a nickname change. When the reply's text differs from the stored
 * profile JSON, it replaces that JSON and refreshes the nickname shown. Errors go to the
 * activity's failure callback.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.util.StringUtils;

final class NameEditResultListener extends SilentServerHandler {
    final MiniProfileActivity activity;

    NameEditResultListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException, DataTypeException {
        String json = readableObject.toString();
        String current = this.activity.friend.getProfileJson();
        // Updates when nothing is stored yet or when the stored text differs from the reply. An
        // identical reply is skipped, so the nickname view is not redrawn for no change.
        if (StringUtils.isBlank(current) || (!StringUtils.isBlank(current) && !json.contentEquals(current))) {
            this.activity.friend.setProfileJson(json);
            MiniProfileActivity.updateNickname(this.activity, readableObject);
        }
        return true;
    }

    @Override
    public final boolean showErrorAlert(String str, int i) {
        // Tells the activity the edit failed before the false return.
        MiniProfileActivity.onNameEditFailed(this.activity);
        return false;
    }
}
