/*
 * Loads the chat logs for the room whose id is cacheId into ChatLogCache, and turns any failure
 * into an error toast.
 */
package com.kakao.talk.util;

import com.kakao.talk.chatroom.ChatLogCache;

final class CacheCleanupTask implements Runnable {
    final ToastUtils toastUtils;
    final long cacheId;

    CacheCleanupTask(long cacheId, ToastUtils toastUtils) {
        this.cacheId = cacheId;
        this.toastUtils = toastUtils;
    }

    @Override
    public final void run() {
        try {
            ChatLogCache.getInstance().loadRoomChatLogs(this.cacheId);
        } catch (Exception e) {
            // The toast passed in is dismissed before the error toast is shown.
            this.toastUtils.dismiss();
            ToastUtils.showErrorToast();
        }
    }
}
