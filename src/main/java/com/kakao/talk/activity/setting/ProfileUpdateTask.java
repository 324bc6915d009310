/*
 * Handles the server's reply to a profile update. onSuccess reads the profile object and, when the
 * name is present, copies name, status message and photo path into the activity's profile. It then
 * starts loading the photo, deletes the local file at the changed path and posts two change
 * notifications. onResult dismisses the waiting dialog, and the ProfileImageHandler handed to the
 * image loader dismisses it too.
 */
package com.kakao.talk.activity.setting;

import android.widget.ImageView;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.config.SecureStrings;

import java.io.File;

final class ProfileUpdateTask
        extends ServerErrorHandler {
    final ProfileActivity profileActivity;
    final ImageView photoView;
    final String path;

    ProfileUpdateTask(ProfileActivity profileActivity, ImageView imageView, String mChangedPhotoPath) {
        this.profileActivity = profileActivity;
        this.photoView = imageView;
        this.path = mChangedPhotoPath;
    }

    @Override
    public final boolean onSuccess(ReadableObject jsonData)
            throws MissingDataException, DataTypeException {
        boolean result = false;
        // These getters declare MissingDataException and DataTypeException, which pass out of
        // onSuccess to its caller.
        ReadableObject profile = jsonData.getReadableObject(SecureStrings.KEY_PROFILE);
        String name = profile.getString(SecureStrings.KEY_NAME);
        String statusMessage = profile.getString(SecureStrings.KEY_STATUS_MESSAGE);

        // A missing or empty name rejects the whole response and leaves the profile unchanged; an
        // empty status message (a new user's) is applied.
        if (!StringUtils.isEmpty(name)) {
            this.profileActivity.profile.setName(name);
            this.profileActivity.profile.setStatusMessage(statusMessage);
            // The photo path comes from the response's image URL field, so the view below loads
            // the server's copy.
            this.profileActivity.profile.setPhotoPath(profile.getString(SecureStrings.PROFILE_IMAGE_URL));

            ImageView imageView = this.photoView;
            String photoPath = this.profileActivity.profile.getPhotoPath();
            ProfileImageHandler imageHandler = new ProfileImageHandler(this);
            ImageLoader.getInstance().display(imageView, photoPath, imageHandler);
            // The changed local photo is removed once the server has returned a profile;
            // deleteQuietly does not throw if the file is already gone.
            org.apache.commons.io.FileUtils.deleteQuietly(new File(this.path));
            NotificationCenter.getInstance().notify(FriendManager.CHANGE_NOTIFICATION);
            NotificationCenter.getInstance().notify("update");
            result = true;
        }
        // False only when the name was empty.
        return result;
    }

    @Override
    public final void onResult(ReadableObject jsonData) {
        this.profileActivity.waitingDialog.dismiss();
    }
}
