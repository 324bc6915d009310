/*
 * Completes syncNotifyFlags: on success it sets the preference state to True, which makes
 * refreshNotifyState and syncNotifyFlags do nothing until that state changes again.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.TriState;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class NotifyStateHandler extends SilentServerHandler {
    final ChatRoomManager owner;

    NotifyStateHandler(final ChatRoomManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(final ReadableObject obj) {
        AppPreferences.getInstance().setDt(TriState.True);
        return true;
    }
}
