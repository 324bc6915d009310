/*
 * Applies a confirmed toggle: stores the new hidden-visible flag in settings, sets the second
 * checkbox to match, then either loads friends through FriendManager when turned on or calls
 * unhide when turned off.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.http.ServerErrorHandler;

final class FriendSettingsDualToggleCallback extends ServerErrorHandler {
    final FriendSettingsDualToggleListener listener;
    final boolean checked;

    FriendSettingsDualToggleCallback(FriendSettingsDualToggleListener listener, boolean checked) {
        super(true);
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public final boolean onSuccess(ReadableObject jsonObject) {
        listener.activity.settings.setHiddenVisible(checked);
        // The checkbox changes only here, after success, so a failed request leaves it as it was.
        listener.secondCheckBox.setChecked(checked);

        if (checked) {
            FriendManager.getInstance().load((Handler) null);
        } else {
            FriendManager.getInstance().unhide();
        }

        return true;
    }
}
