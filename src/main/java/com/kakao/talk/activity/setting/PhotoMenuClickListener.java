/*
 * Click listener on the profile photo that shows a titled list dialog of the photo options
 * prepared by PhotoMenuHandler.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.DialogListAdapter;

final class PhotoMenuClickListener
        implements View.OnClickListener {
    final PhotoMenuHandler parent;
    final DialogListAdapter menuItems;

    PhotoMenuClickListener(PhotoMenuHandler context, DialogListAdapter adapter) {
        this.parent = context;
        this.menuItems = adapter;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder userInfoAlert = new AlertDialog.Builder(this.parent.context);
        userInfoAlert.setTitle(R.string.title_for_select_photo);
        // Choices go to the profile activity's photoSourceListener, which acts on the clicked
        // row's position; show() on the builder creates and shows the dialog.
        userInfoAlert.setAdapter(this.menuItems, this.parent.profileActivity.photoSourceListener).create();
        userInfoAlert.show();
    }
}
