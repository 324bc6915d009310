/*
 * Opens the profile image gallery at a chosen image. The selected index is the item's position
 * plus an offset fixed when the listener is built; position 2 with offset 1, for example, opens
 * index 3.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;

final class ProfileImageGalleryClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;
    final int position;
    final int offset;

    ProfileImageGalleryClickListener(MiniProfileActivity miniProfileActivity, int i, int i2) {
        this.activity = miniProfileActivity;
        this.position = i;
        this.offset = i2;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, ProfileImageGalleryActivity.class);
        intent.putExtra("photoJSONString", this.activity.profileImages.toString());
        intent.putExtra("selected", this.position + this.offset);
        intent.putExtra("category", "default");
        // The gallery target comes from the friend, not from the activity's galleryTarget field
        // used by ProfileImageClickListener.
        intent.putExtra(ProfileImageGalleryActivity.EXTRA_GALLERY_TARGET, this.activity.friend.getGalleryTarget());
        this.activity.context.startActivity(intent);
    }
}
