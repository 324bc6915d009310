package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Friend settings: automatic friend sync, showing hidden friends, sync now (with the time of the
 * last sync), blocked and hidden friends, restore and back-up of the friend list.
 */
public class FriendSettingsActivity extends BaseSettingActivity {
    ToastUtils progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_friend);
        progressDialog = dialogHelper;

        CheckBox syncBox = (CheckBox) findViewById(R.id.check_notification);
        CheckBox hiddenBox = (CheckBox) findViewById(R.id.check_preview);
        syncBox.setChecked(settings.isContactSyncEnabled());
        hiddenBox.setChecked(settings.isHiddenVisible());
        findViewById(R.id.notification).setOnClickListener(new FriendSettingsToggleListener(this, syncBox));
        // This row's listener gets both boxes.
        findViewById(R.id.preview).setOnClickListener(new FriendSettingsDualToggleListener(this, syncBox, hiddenBox));

        TextView statusView = (TextView) findViewById(R.id.info);
        // Set once here. The sync listener gets the view to update it.
        statusView.setText(getStatusText());
        findViewById(R.id.btn_confirm).setOnClickListener(new FriendSettingsSyncClickListener(this, statusView));
        findViewById(R.id.btn_left).setOnClickListener(new FriendSettingsBlockedFriendsClickListener(this));
        findViewById(R.id.btn_right).setOnClickListener(new FriendSettingsHiddenFriendsClickListener(this));
        findViewById(R.id.import_friends).setOnClickListener(new FriendSettingsRestoreClickListener(this));
        findViewById(R.id.export_friends).setOnClickListener(new FriendSettingsBackupClickListener(this));
    }

    final void trackAction(int actionId) {
        // Kept as its own method so the listeners can call it.
        setActionId(actionId);
    }

    /** Time of the last friend list sync (a full sync records it). */
    final String getStatusText() {
        // The value is read as milliseconds. With no sync recorded (0), this shows the start of
        // the epoch.
        return DateFormat.getDateTimeInstance().format(new Date(settings.getLastCheck()));
    }

    /** The back-up of the friend list went out by mail. */
    final void onBackupSent() {
        settings.setBackupEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The friend list is reloaded only when request 104 returns RESULT_OK.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            FriendManager.getInstance().load(null);
        }
    }
}
