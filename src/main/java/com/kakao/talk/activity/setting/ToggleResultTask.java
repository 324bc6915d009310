/*
 * Server response handler for a profile toggle request, holding the state that was asked for.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ToggleResultTask
        extends ServerErrorHandler {
    final ProfileToggleListener listener;
    final boolean toggled;

    ToggleResultTask(ProfileToggleListener profileToggleListener, boolean isChecked) {
        super(true);
        this.listener = profileToggleListener;
        this.toggled = isChecked;
    }

    @Override
    public final boolean onSuccess(ReadableObject jsonData) {
        // The profile and the check box are set only on success, so a failed request leaves both
        // as they were.
        this.listener.profileActivity.profile.setToggled(this.toggled);
        this.listener.checkBox.setChecked(this.toggled);
        return true;
    }
}
