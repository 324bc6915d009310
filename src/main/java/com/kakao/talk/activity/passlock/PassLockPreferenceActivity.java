package com.kakao.talk.activity.passlock;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.kakao.talk.activity.setting.BaseSettingActivity;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

/**
 * Pass lock setting: the toggle turns the lock on (through the passcode setting) or off, the
 * button changes the passcode while the lock is on.
 */
public class PassLockPreferenceActivity extends BaseSettingActivity {
    CheckBox toggle;
    Button setButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toggle = new CheckBox(this);
        toggle.setText(R.string.title_for_pass_lock);
        toggle.setOnClickListener(new PassLockToggleListener(this));
        setButton = new Button(this);
        setButton.setText(R.string.label_for_change_passcode);
        setButton.setOnClickListener(new PassLockSetListener(this));
        root.addView(toggle);
        root.addView(setButton);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so the toggle shows the stored state after the passcode
        // screen returns.
        updatePassLockViews();
    }

    final void updatePassLockViews() {
        boolean on = AppPreferences.getInstance().hasPasscode();
        // The toggle follows whether a passcode is stored, not the last tap.
        toggle.setChecked(on);
        // The passcode can be changed only while the lock is on.
        setButton.setEnabled(on);
    }
}
