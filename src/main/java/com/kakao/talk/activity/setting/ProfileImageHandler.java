/*
 * Handler that closes the profile activity's waiting dialog on any message; ProfileUpdateTask
 * gives it to the image loader.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;
import android.os.Message;

final class ProfileImageHandler
        extends Handler {
    final ProfileUpdateTask parent;

    ProfileImageHandler(ProfileUpdateTask profileUpdateTask) {
        this.parent = profileUpdateTask;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.parent.profileActivity.waitingDialog.dismiss();
    }
}
