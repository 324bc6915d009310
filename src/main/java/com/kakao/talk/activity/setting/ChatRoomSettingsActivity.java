/*
 * Chat room settings: enter-to-send and walkie-talkie toggles seeded from settings, a font row
 * whose label names the current font level, and an emoticon settings row. The label is filled in
 * onCreate and refreshed in onActivityResult, so returning from another screen started for a
 * result shows any new level.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.chatroom.FontLevel;
import com.kakao.talk.chatroom.FontManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public class ChatRoomSettingsActivity extends BaseSettingActivity {
    private FontManager fontManager;
    private TextView fontSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_chatroom);
        findViewById(R.id.setting_chatroom_layout_root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        // linear and cb are reused per row; each listener keeps the checkbox it was given.
        View linear = findViewById(R.id.enter_to_send);
        CheckBox cb = (CheckBox) findViewById(R.id.check_enter_to_send);
        cb.setChecked(settings.isEnterKeySendEnabled());
        linear.setOnClickListener(new ChatRoomToggleClickListener(this, cb));
        linear = findViewById(R.id.walkietalkie_setting);
        cb = (CheckBox) findViewById(R.id.check_walkietalkie_setting);
        cb.setChecked(settings.isWalkieTalkieEnabled());
        linear.setOnClickListener(new ChatRoomToggleSecondClickListener(this, cb));
        findViewById(R.id.change_font).setOnClickListener(new FontSettingClickListener(this));
        this.fontSizeText = (TextView) findViewById(R.id.font_size_textView);
        this.fontManager = FontManager.getInstance();
        // Sets the initial label; fontManager must be assigned first because the method reads it.
        updateFontSizeText();
        findViewById(R.id.layout_emoticon_setting).setOnClickListener(new EmoticonSettingClickListener(this));
    }

    @Override
    public final String getPageId() {
        return "S025";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes on every result, whatever the request or result code.
        updateFontSizeText();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the manager's level with each FontLevel value in turn; a level equal to
     * FontLevel.Large.getValue() selects text_for_font_level_2. If the level matches none of the
     * four, the label keeps its previous text.
     */
    private void updateFontSizeText() {
        if (this.fontManager.getLevel() == FontLevel.Small.getValue()) {
            this.fontSizeText.setText(R.string.text_for_font_level_0);
        } else if (this.fontManager.getLevel() == FontLevel.Normal.getValue()) {
            this.fontSizeText.setText(R.string.text_for_font_level_1);
        } else if (this.fontManager.getLevel() == FontLevel.Large.getValue()) {
            this.fontSizeText.setText(R.string.text_for_font_level_2);
        } else if (this.fontManager.getLevel() == FontLevel.ExtraLarge.getValue()) {
            this.fontSizeText.setText(R.string.text_for_font_level_3);
        }
    }
}
