/*
 * StringCallback given to contact chat items: each result string goes to
 * ChatRoomController.loadTextResource, which either fills the input field or starts a download. An
 * IOException from reading the stored file is logged and shown as an error toast.
 */
package com.kakao.talk.chatroom;

import java.io.IOException;

import com.kakao.talk.activity.chat.ui.StringCallback;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ToastUtils;

final class TextLoadListener implements StringCallback {
    final ChatRoomController controller;

    TextLoadListener(ChatRoomController chatRoomController) {
        controller = chatRoomController;
    }

    @Override
    public final void onResult(String resultString) {

        try {
            ChatRoomController.loadTextResource(controller, resultString);
        } catch (IOException e) {
            AppLogger.error(e);
            ToastUtils.showErrorToast();
        }
    }

}
