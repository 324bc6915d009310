/*
 * Settings screen with friend export and import entries. An account entry appears only when the
 * launching intent's email_option extra is true. It themes the root background and gives each
 * entry its click listener, and onExportStarted finishes the screen.
 */
package com.kakao.talk.activity;

import com.kakao.talk.activity.setting.BaseSettingActivity;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.orange.chaosland.R;

public class exportImportActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.export_import_list);
        // getExtras() must be non-null, so the activity has to be started with extras; an absent
        // email_option key reads as false.
        boolean emailOption = this.getIntent().getExtras().getBoolean("email_option");
        android.view.View rootView = this.findViewById(R.id.setting_friend_layout_root);
        ThemeManager themeManager = ThemeManager.getInstance();
        rootView.setBackgroundDrawable(themeManager.getDrawable(com.kakao.talk.chatroom.ThemeResource.SETTING_BG));
        this.findViewById(R.id.export_friends).setOnClickListener(new ExportClickListener(this));
        this.findViewById(R.id.import_friends).setOnClickListener(new RestoreFriendsClickListener(this));
        android.view.View accountView = this.findViewById(R.id.kakao_account_for_export_import_layout);
        // With the option off, the account row is hidden and gets no click listener.
        if (emailOption) {
            accountView.setVisibility(0);
            accountView.setOnClickListener(new KakaoAccountClickListener(this));
        } else {
            accountView.setVisibility(8);
        }
    }

    /** The e-mail chooser for the exported friends is open: this screen has done its part. */
    final void onExportStarted() {
        finish();
    }
}
