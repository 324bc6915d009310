/*
 * Applies a confirmed friend-sync toggle: it saves the flag and sets the checkbox to it, then
 * either turns auto sync on or deletes the contact file through ContactCache.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.chatroom.ContactCache;
import com.kakao.talk.http.ServerErrorHandler;

final class FriendSettingsToggleCallback extends ServerErrorHandler {
    final FriendSettingsToggleListener listener;
    final boolean checked;

    FriendSettingsToggleCallback(FriendSettingsToggleListener listener, boolean checked) {
        super(true);
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public final boolean onSuccess(ReadableObject result) {
        listener.activity.settings.setFriendSyncEnabled(checked);
        listener.checkBox.setChecked(checked);
        // Turning sync off leaves the auto-sync setting alone; only the contact file is removed.
        if (checked) {
            listener.activity.settings.setAutoSyncEnabled(true);
        } else {
            ContactCache.getInstance().deleteContactFile();
        }
        return true;
    }
}
