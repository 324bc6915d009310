/*
 * Opens ChatRoomMediaGalleryActivity for one chat log. It first dismisses the given toast, then
 * passes the starting index, the chat log id and the category through Intent extras.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.media.ChatRoomMediaGalleryActivity;

final class MediaGalleryLauncher implements Runnable {
    final ToastUtils toastUtils;
    final Context context;
    final long categoryId;
    final int selectedIndex;
    final long chatLogId;

    /**
     * selectedIndex is 0 here; the gallery opens on the page of the chat log when it finds it.
     */
    MediaGalleryLauncher(ToastUtils toastUtils, Context context, long chatLogId, long categoryId) {
        this.toastUtils = toastUtils;
        this.context = context;
        this.selectedIndex = 0;
        this.chatLogId = chatLogId;
        this.categoryId = categoryId;
    }

    @Override
    public final void run() {
        // Dismissing first means the toast is not left on screen over the gallery.
        this.toastUtils.dismiss();
        Intent intent = new Intent(this.context, ChatRoomMediaGalleryActivity.class);
        intent.putExtra("selected", this.selectedIndex);
        intent.putExtra(ChatRoomMediaGalleryActivity.EXTRA_CHAT_LOG_ID, this.chatLogId);
        // The category is sent as a String rather than a long, so the gallery must read it with
        // getStringExtra.
        intent.putExtra("category", String.valueOf(this.categoryId));
        this.context.startActivity(intent);
    }
}
