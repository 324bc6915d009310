/*
 * Handles a choice in the photo option dialog by its position. Camera and album each check storage
 * space first, then create a deletable temp file, keep its Uri on the profile activity as imageUri
 * and start a picker given that Uri, with request codes 101 and 102. When the space check fails,
 * neither case does anything. Remove wraps the chosen option in a PhotoRemoveTask and sends it
 * through ChatRequestSender.clearText.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.widget.OptionItem;

final class PhotoSourceDialogListener
        implements DialogInterface.OnClickListener {
    final ProfileActivity profileActivity;

    PhotoSourceDialogListener(ProfileActivity activity) {
        this.profileActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Positions match the adapter order (PhotoMenuHandler): camera at 0, album at 1.
        switch (which) {
            case 0:
                CacheManager.getInstance();
                if (CacheManager.checkStorageSpace()) {
                    ProfileActivity profileActivity = this.profileActivity;
                    CacheManager.getInstance();
                    // imageUri must be set before the picker starts, because the same Uri is
                    // passed to it and read back when the result returns.
                    profileActivity.imageUri = Uri.fromFile(CacheManager.createDeletableTempFile());
                    ActivityHelper.startCameraForResult(this.profileActivity.context, 101, 0, 0, 0, 0, this.profileActivity.imageUri);
                    this.profileActivity.refresh();
                    break;
                }
                break;
            case 1:
                CacheManager.getInstance();
                if (CacheManager.checkStorageSpace()) {
                    ProfileActivity profileActivity = this.profileActivity;
                    CacheManager.getInstance();
                    profileActivity.imageUri = Uri.fromFile(CacheManager.createDeletableTempFile());
                    ActivityHelper.startGalleryForResult(this.profileActivity.context, 102, 0, 0, 600, 800, this.profileActivity.imageUri);
                    this.profileActivity.refresh();
                    break;
                }
                break;
            case 2:
                // Position 2 is the remove row; the item is read back from the dialog's own list
                // adapter so the task gets the OptionItem holding the photo view.
                OptionItem item = (OptionItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
                PhotoRemoveTask photoRemoveTask = new PhotoRemoveTask(this, item);
                ChatRequestSender chatRequestSender = this.profileActivity.requestSender;
                // The static clearText takes the task as the handler for the server's response.
                ChatRequestSender.clearText(photoRemoveTask);
        }
    }
}
