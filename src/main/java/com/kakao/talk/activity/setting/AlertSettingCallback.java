/*
 * Server callback for the group notification toggle. onSuccess saves the requested value with
 * setGroupNotificationEnabled and checks the box to match. onResult sets the box from the stored
 * preference, which equals the requested value only once onSuccess has saved it.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class AlertSettingCallback extends ServerErrorHandler {
    final AlertSettingClickListener outer;
    final boolean checked;

    AlertSettingCallback(final AlertSettingClickListener alertSettingClickListener, final boolean checked) {
        super(true);
        this.outer = alertSettingClickListener;
        this.checked = checked;
    }

    @Override
    public final boolean onSuccess(final ReadableObject readableObject) {
        this.outer.activity.appPreferences.setGroupNotificationEnabled(this.checked);
        this.outer.checkBox.setChecked(this.checked);
        return true;
    }

    @Override
    public final void onResult(final ReadableObject readableObject) {
        this.outer.checkBox.setChecked(this.outer.activity.appPreferences.isGroupNotificationEnabled());
    }
}
