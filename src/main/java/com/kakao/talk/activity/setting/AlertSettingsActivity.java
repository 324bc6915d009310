/*
 * Alert settings screen: each row pairs with a checkbox seeded from the stored preference, and the
 * row's click listener receives that checkbox. The toast and screen-on rows each also get the
 * other's checkbox, so their listeners can reach both.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public class AlertSettingsActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_alert);
        findViewById(R.id.root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));

        // rl and cb are reused for each row; every listener keeps its own reference, so
        // reassigning them later does not affect earlier listeners.
        View rl = findViewById(R.id.notification);
        CheckBox cb = (CheckBox) findViewById(R.id.check_notification);
        cb.setChecked(settings.isNotificationEnabled());
        rl.setOnClickListener(new AlertCheckBoxListener(this, cb));

        rl = findViewById(R.id.preview);
        cb = (CheckBox) findViewById(R.id.check_preview);
        cb.setChecked(settings.isNotificationPreviewEnabled());
        rl.setOnClickListener(new AlertToggleClickListener(this, cb));

        rl = findViewById(R.id.toast);
        cb = (CheckBox) findViewById(R.id.check_toast);
        // The screen-on checkbox is looked up here, before its own row is set up, so it can be
        // passed along with the toast checkbox.
        CheckBox cBox = (CheckBox) findViewById(R.id.check_screen_on);
        cb.setChecked(settings.isNotificationPopupEnabled());
        rl.setOnClickListener(new AlertAllClickListener(this, cb, cBox));

        rl = findViewById(R.id.screen_on);
        // Same view as cBox above; it is seeded here from the screen alert preference.
        cb = (CheckBox) findViewById(R.id.check_screen_on);
        cb.setChecked(settings.isScreenAlertEnabled());
        // The toast checkbox is passed as the partner, mirroring the toast row's setup.
        rl.setOnClickListener(new AlertPairClickListener(this, cb, (CheckBox) findViewById(R.id.check_toast)));

        rl = findViewById(R.id.sound);
        CheckBox sound = (CheckBox) findViewById(R.id.check_sound);
        sound.setChecked(settings.isNotificationSoundEnabled());
        rl.setOnClickListener(new AlertClickListener(this, sound));

        rl = findViewById(R.id.vibrate);
        CheckBox vibrate = (CheckBox) findViewById(R.id.check_vibrate);
        vibrate.setChecked(settings.isNotificationVibrationEnabled());
        rl.setOnClickListener(new AlertVibrateClickListener(this, vibrate));

        rl = findViewById(R.id.multi_chat_push);
        cb = (CheckBox) findViewById(R.id.check_multi_chat_push);
        cb.setChecked(settings.isGroupNotificationEnabled());
        rl.setOnClickListener(new AlertSettingClickListener(this, cb));
    }

    @Override
    public final String getPageId() {
        return "S027";
    }
}
