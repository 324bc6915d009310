package com.kakao.talk.activity.media;

import android.content.Intent;
import android.view.View;

/**
 * Opens the thumbnail grid of the room's photos and videos; the index picked there comes back as
 * the result ("selected").
 */
final class ChatRoomListButtonClickListener implements View.OnClickListener {
    final ChatRoomMediaGalleryActivity activity;

    ChatRoomListButtonClickListener(ChatRoomMediaGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No photo list has been loaded yet, so there is nothing for the grid to show; the tap is
        // ignored.
        if (activity.photoJson == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageGridViewActivity.class);
        intent.putExtra("category", activity.category);
        intent.putExtra("photoJSONString", activity.photoJson.toString());
        // The grid answers request 0 with the picked index.
        activity.startActivityForResult(intent, 0);
    }
}
