/*
 * Server callback for the notification preview toggle. onSuccess saves the requested value with
 * setNotifyPreview and checks the box to match. onResult sets the box from
 * isNotificationPreviewEnabled, which equals the requested value only once onSuccess has saved it.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class AlertToggleCallback extends ServerErrorHandler {
    final AlertToggleClickListener outer;
    final boolean checked;

    AlertToggleCallback(final AlertToggleClickListener alertToggleClickListener, final boolean checked) {
        super(true);
        this.outer = alertToggleClickListener;
        this.checked = checked;
    }

    @Override
    public final boolean onSuccess(final ReadableObject readableObject) {
        this.outer.activity.appPreferences.setNotifyPreview(this.checked);
        this.outer.checkBox.setChecked(this.checked);
        return true;
    }

    @Override
    public final void onResult(final ReadableObject readableObject) {
        this.outer.checkBox.setChecked(this.outer.activity.appPreferences.isNotificationPreviewEnabled());
    }
}
