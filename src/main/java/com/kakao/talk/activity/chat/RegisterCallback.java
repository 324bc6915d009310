/*
 * Server response handler for notice registration. On success it copies the chat room's current
 * notice into the fragment's notice view and returns true.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class RegisterCallback extends ServerErrorHandler {
    final RegisterAlertHandler parent;

    RegisterCallback(RegisterAlertHandler parent) {
        this.parent = parent;
    }

    @Override public final boolean onSuccess(ReadableObject readableObject) {
        this.parent.fragment16.noticeView.setNotice(this.parent.fragment16.controller.getChatRoom().getNotice());
        return true;
    }
}
