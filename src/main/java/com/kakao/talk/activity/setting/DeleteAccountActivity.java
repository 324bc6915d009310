/*
 * Account deletion screen: records page "S022" with the tracker before the base onCreate runs,
 * then wires the submit button to a listener given the confirmation checkbox.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;

public class DeleteAccountActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tracker.getInstance().recordPage("S022");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kakao_account_delete);
        findViewById(R.id.kakao_account_delete_layout_root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        Button submitButton = (Button) findViewById(R.id.submit);
        CheckBox deleteCheckBox = (CheckBox) findViewById(R.id.delete_check);
        // The checkbox is handed over as a view, not as its current checked state.
        submitButton.setOnClickListener(new DeleteAccountConfirmClickListener(this, deleteCheckBox));
    }
}
