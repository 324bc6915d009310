package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.kakao.talk.chatroom.FontLevel;
import com.kakao.talk.orange.chaosland.R;

/**
 * Font size of the chat rooms: one row per level; the chosen level is stored and the screen
 * closes.
 */
public class FontSettingsActivity extends BaseSettingActivity {
    /**
     * Indexes line up with levels in onCreate; both arrays must keep four entries in the same
     * order.
     */
    private static final int[] LABELS = {R.string.text_for_font_level_0, R.string.text_for_font_level_1,
            R.string.text_for_font_level_2, R.string.text_for_font_level_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        FontLevel current = settings.getTextSize();
        FontLevel[] levels = {FontLevel.Small, FontLevel.Normal, FontLevel.Large, FontLevel.ExtraLarge};
        for (int i = 0; i < levels.length; i++) {
            CheckedTextView row = (CheckedTextView) getLayoutInflater().inflate(R.layout.simple_list_item_checked, list, false);
            row.setText(LABELS[i]);
            // Only the stored level's row is checked; if that level is not listed, none is.
            row.setChecked(levels[i] == current);
            row.setOnClickListener(new FontSettingsClickListener(this, levels[i]));
            list.addView(row);
        }
        setContentView(list);
    }

    static void applyFont(FontSettingsActivity activity, FontLevel fontLevel) {
        activity.settings.setTextSize(fontLevel);
        // RESULT_OK tells the calling screen that the size changed.
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
