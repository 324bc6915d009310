/*
 * Handler that, on any message, builds the photo option list and binds it to the profile photo
 * view. The list always offers camera and album; the stored photo is loaded and a remove option
 * added only when the profile's photo path is not empty. Clicking the photo then opens the options
 * through PhotoMenuClickListener.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

final class PhotoMenuHandler
        extends Handler {
    final ProfileActivity profileActivity;
    final ImageView photoView;
    final Activity context;

    PhotoMenuHandler(ProfileActivity activity, ImageView imageView, Activity context) {
        this.profileActivity = activity;
        this.photoView = imageView;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Rows are added in a fixed order so positions 0 camera, 1 album and 2 remove match the
        // cases in PhotoSourceDialogListener.
        DialogListAdapter adapter = new DialogListAdapter(this.profileActivity.context);
        adapter.add(new OptionItem(this.profileActivity.getString(R.string.text_for_camera), 0, null));
        adapter.add(new OptionItem(this.profileActivity.getString(R.string.text_for_photo_album), 1, null));

        if (!StringUtils.isEmpty(this.profileActivity.profile.getPhotoPath())) {
            ProfileImageUtils.loadProfileImage(this.photoView, this.profileActivity.profile.getPhotoPath());
            // The remove row carries the photo view so the remove task can redraw it after the
            // server succeeds.
            adapter.add(new OptionItem(this.profileActivity.getString(R.string.text_for_remove), 2, this.photoView));
        }

        this.photoView.setOnClickListener(new PhotoMenuClickListener(this, adapter));
    }
}
