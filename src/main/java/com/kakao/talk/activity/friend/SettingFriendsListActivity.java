package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Friend settings reached from the friend list: friend sync on or off, sync now (with the time of
 * the last sync), find friends, invite contacts, plus friends, blocked and hidden friends, and
 * friend export and import. The settings tab has its own version of this screen
 * (setting.FriendSettingsActivity) with restore and back-up in place of the last rows.
 */
public class SettingFriendsListActivity extends BaseActivity {
    /**
     * Typed as ToastUtils but holds the dialog helper of BaseActivity.
     */
    ToastUtils progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_friend_list);
        progressDialog = dialogHelper;

        CheckBox syncBox = (CheckBox) findViewById(R.id.check_notification);
        // The box shows the stored setting once, when the screen opens; the whole row takes the
        // click, not the box.
        syncBox.setChecked(accountSettings.isContactSyncEnabled());
        findViewById(R.id.notification).setOnClickListener(new ToggleSettingClickListener(this, syncBox));

        TextView statusView = (TextView) findViewById(R.id.info);
        // The view is handed to the sync-now listener below so it can be rewritten later.
        statusView.setText(getStatusText());
        findViewById(R.id.btn_confirm).setOnClickListener(new RefreshTextClickListener(this, statusView));

        findViewById(R.id.add_friend).setOnClickListener(new FindFriendsClickListener2(this));
        findViewById(R.id.contact).setOnClickListener(new InviteContactsClickListener(this));
        findViewById(R.id.more).setOnClickListener(new SettingLinkClickListener(this));
        findViewById(R.id.btn_left).setOnClickListener(new BlockedFriendsClickListener(this));
        findViewById(R.id.btn_right).setOnClickListener(new HiddenFriendsClickListener(this));
        findViewById(R.id.export_friends).setOnClickListener(new ExportImportClickListener(this));
    }

    /** Time of the last friend list sync (a full sync records it). */
    final String getStatusText() {
        // Date reads the value as milliseconds since the epoch, so a stored 0 shows as the epoch
        // date in the local time zone, not as "never".
        return DateFormat.getDateTimeInstance().format(new Date(accountSettings.getLastCheck()));
    }
}
