/*
 * Starts picking a chat background from the gallery. When CacheManager reports usable external
 * storage, it prepares the activity, shows a waiting dialog, and creates a deletable temp file
 * whose URI is kept in the activity's imageUri.
 */
package com.kakao.talk.activity.setting;

import android.net.Uri;
import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ScreenUtil;

final class GalleryPickClickListener implements View.OnClickListener {
    final BackgroundSettingsActivity activity;

    GalleryPickClickListener(final BackgroundSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (CacheManager.getInstance().checkExternalStorage()) {
            this.activity.prepareForPick();
            this.activity.dialogHelper.show(R.string.message_for_waiting_dialog, false);
            this.activity.imageUri = Uri.fromFile(CacheManager.getInstance().createDeletableTempFile());
            // Nothing happens when the storage check fails. The crop request uses request code 2
            // and passes the screen width and height for both size pairs.
            ActivityHelper.startGalleryForCrop(this.activity.context, 2, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), this.activity.imageUri);
        }
    }
}
