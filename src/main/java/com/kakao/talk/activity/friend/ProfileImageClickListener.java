/*
 * Opens the profile image gallery at the first image. It passes the activity's image list as a
 * JSON string, a default category and the activity's gallery target.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;

final class ProfileImageClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    ProfileImageClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, ProfileImageGalleryActivity.class);
        // A missing image list is passed as a null extra instead of calling toString() on null.
        intent.putExtra("photoJSONString", this.activity.profileImages != null ? this.activity.profileImages.toString() : null);
        // The selection is fixed at index 0 here; ProfileImageGalleryClickListener computes it
        // from position and offset.
        intent.putExtra("selected", 0);
        intent.putExtra("category", "default");
        intent.putExtra(ProfileImageGalleryActivity.EXTRA_GALLERY_TARGET, this.activity.galleryTarget);
        this.activity.context.startActivity(intent);
    }
}
