/*
 * Settings screen for the user's own profile: onCreate binds the views and their click listeners,
 * and refresh copies the stored settings into them. Profile is a thin view over settings for the
 * listeners of this package to write through. Photo results (101, 102) read the file behind
 * imageUri and post an upload followed by a save. Other OK results (100, 103) only call refresh.
 * imageUri is kept in the saved state, so it outlives recreation while the camera or gallery is
 * open.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

import java.io.File;

/**
 * The user's own profile: photo (album, camera, remove), name, status message, user id and the
 * profile toggle. Each change goes to the server first; the screen shows what was stored.
 */
public class ProfileActivity extends BaseSettingActivity {
    /** The user's profile as stored in the settings. */
    final class Profile {
        /**
         * Reads the same settings field that setPhotoPath writes and clearPhoto empties.
         */
        final String getPhotoPath() {
            return settings.getFullProfileImageUrl();
        }

        /** The photo the server stored, shown as the user's own picture everywhere. */
        final void setPhotoPath(String path) {
            settings.setRegistrationKey(path);
            settings.setFullProfileImageUrl(path);
        }

        final void clearPhoto() {
            settings.setFullProfileImageUrl(null);
        }

        final String getStatusMessage() {
            return settings.getStatusMessage();
        }

        final void setName(String name) {
            settings.setName(name);
        }

        final void setStatusMessage(String statusMessage) {
            settings.setStatusMessage(statusMessage);
        }

        final void setToggled(boolean toggled) {
            settings.setShowProfile(toggled);
        }
    }

    Profile profile;
    /** File the camera or the gallery writes the picked photo to. */
    Uri imageUri;
    DialogInterface.OnClickListener photoSourceListener;
    private ImageView photoView;
    private TextView nameView;
    private TextView statusView;
    private TextView uuidView;
    private CheckBox toggleBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_settings);
        profile = new Profile();
        if (savedInstanceState != null) {
            // On recreation onActivityResult runs after onCreate, so restoring here lets cases 101
            // and 102 find the uri. Without it imageUri would be null and getPath would throw.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        photoSourceListener = new PhotoSourceDialogListener(this);
        photoView = (ImageView) findViewById(R.id.profile);
        nameView = (TextView) findViewById(R.id.name);
        statusView = (TextView) findViewById(R.id.status_message);
        uuidView = (TextView) findViewById(R.id.user_uuid);
        toggleBox = (CheckBox) findViewById(R.id.check);
        // Each listener gets this activity, so it can call refresh after an edit.
        nameView.setOnClickListener(new OpenNameEditListener(this, this));
        statusView.setOnClickListener(new OpenStatusMessageListener(this, this));
        uuidView.setOnClickListener(new EditUuidClickListener(this, this));
        findViewById(R.id.box).setOnClickListener(new ProfileToggleListener(this, toggleBox));
        // Needs every view found above, since refresh writes to them all.
        refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /** Shows the stored profile and rebuilds the photo menu. */
    final void refresh() {
        // Name, id and toggle are set directly from settings.
        nameView.setText(settings.getProfileName());
        uuidView.setText(settings.getUuid());
        toggleBox.setChecked(settings.isShowProfile());
        // The status text and the photo menu are sent as messages, so they are done when the
        // handlers process them, not inside this call.
        new ProfileTextHandler(this, statusView).sendEmptyMessage(0);
        new PhotoMenuHandler(this, photoView, this).sendEmptyMessage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, including a photo pick.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Edits another screen has already stored; only the views need redrawing.
            case 100:
            case 103:
                refresh();
                break;
            case 101:
            case 102:
                // The picked photo is uploaded, then set as the profile photo.
                String path = imageUri.getPath();
                // The upload item and the update task get the same local path, so the task can
                // show the file that was uploaded.
                UploadItem item = new UploadItem(ContentType.Image);
                item.file = new File(path);
                ProfileUpdateTask updateTask = new ProfileUpdateTask(this, photoView, path);
                // Shown before anything is posted, so it appears before the upload starts.
                waitingDialog.show(R.string.message_for_waiting_dialog, false);
                // Posted on handler, so the upload runs after this callback returns. The same
                // updateTask and item go to both the action and the save runnable that follows it.
                handler.post(new ProfileActionRunnable(this, updateTask, item, new SettingSaveRunnable(this, updateTask, item)));
                break;
            default:
                break;
        }
    }
}
