/*
 * Handles a successful profile-name save by storing the new name in settings, announcing a
 * friend-list change, and closing the editing screen with RESULT_OK.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.util.NotificationCenter;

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
        activity.settings.setName(profileName);
        // The friends tab's profile row shows the stored name.
        NotificationCenter.getInstance().notify(FriendManager.EVENT_LIST_CHANGED);
        // The result is set before finish so the calling screen receives RESULT_OK in
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }
}
