/*
 * Applies a friend-sync toggle once the server accepts it: the stored setting and the checkbox
 * take the new value only in onSuccess. Turning sync on also marks a sync as pending, and turning
 * it off deletes the contact file through ContactCache.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.chatroom.ContactCache;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ToggleSettingCallback extends ServerErrorHandler {
    final boolean value;
    final ToggleSettingClickListener listener;

    ToggleSettingCallback(ToggleSettingClickListener toggleSettingClickListener, boolean z) {
        super(true);
        this.listener = toggleSettingClickListener;
        this.value = z;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.listener.activity.accountSettings.setFriendSyncEnabled(this.value);
        this.listener.box.setChecked(this.value);
        if (this.value) {
            this.listener.activity.accountSettings.setFriendSyncPending(true);
        } else {
            ContactCache.getInstance();
            ContactCache.deleteContactFile();
        }
        return true;
    }
}
