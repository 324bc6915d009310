/*
 * Server response handler for a photo removal: on success it clears the profile photo, redraws the
 * image view held by the remove option and posts an update notification.
 */
package com.kakao.talk.activity.setting;

import android.widget.ImageView;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.widget.OptionItem;

final class PhotoRemoveTask
        extends ServerErrorHandler {
    final PhotoSourceDialogListener parent;
    final OptionItem item;

    PhotoRemoveTask(PhotoSourceDialogListener photoSourceDialogListener, OptionItem removeItem) {
        super(true);
        this.parent = photoSourceDialogListener;
        this.item = removeItem;
    }

    @Override
    public final boolean onSuccess(ReadableObject jsonData) {
        this.parent.profileActivity.profile.clearPhoto();
        // The path is read after clearPhoto, so the view loads whatever path the cleared profile
        // reports.
        ProfileImageUtils.loadProfileImage((ImageView) this.item.getView(), this.parent.profileActivity.profile.getPhotoPath());
        // Posted only after the profile has changed, so observers see the cleared photo.
        NotificationCenter.getInstance().notify("update");
        return true;
    }
}
