package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ProfileImageGalleryActivity;

import org.json.JSONArray;

/**
 * Opens the found user's profile picture in the image gallery.
 */
final class ProfileClickListener implements View.OnClickListener {
    final FindFriendsResultActivity activity;

    ProfileClickListener(FindFriendsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ProfileImageGalleryActivity.class);
        // The gallery takes a JSON array of URLs; here it holds one entry, and "selected" 0 opens
        // that one.
        intent.putExtra("photoJSONString", new JSONArray().put(this.activity.friend.getFullProfileImageUrl()).toString());
        intent.putExtra("selected", 0);
        intent.putExtra("category", "default");
        this.activity.startActivity(intent);
    }
}
