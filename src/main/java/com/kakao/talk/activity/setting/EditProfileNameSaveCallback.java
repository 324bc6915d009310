package com.kakao.talk.activity.setting;

import android.app.Activity;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;

final class EditProfileNameSaveCallback extends ServerErrorHandler {
    final EditProfileNameActivity activity;
    final String profileName;

    EditProfileNameSaveCallback(EditProfileNameActivity activity, String profileName) {
        super(true);
        this.activity = activity;
        this.profileName = profileName;
    }

    @Override
    public final boolean onSuccess(ReadableObject result) {
        // The name is stored locally only after the server accepts it, so a failed request leaves
        // settings unchanged.
        activity.settings.setName(profileName);
        activity.setResult(Activity.RESULT_OK);
        // Finishing with RESULT_OK lets the caller refresh the shown name.
        activity.finish();
        return true;
    }
}
