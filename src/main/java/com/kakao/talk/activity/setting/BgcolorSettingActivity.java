/*
 * Color picker for the chat background. Twelve swatches are filled by index from
 * BackgroundColor.ofIndex, each click listener bound to its color, and updateColorSelection marks
 * whichever swatch equals selectedColor; saveSelectedColor writes the choice to
 * ChatBackgroundManager for chatRoomId. The lock state is carried across recreation as on the
 * About screen: saved under "passlock", read back in onCreate, and reapplied once in onResume in
 * place of checkPasslock.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.BackgroundColor;
import com.kakao.talk.chatroom.BackgroundType;
import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public class BgcolorSettingActivity extends BaseActivity {
    ChatBackgroundManager backgroundManager;
    long chatRoomId;
    /**
     * Order matters: position i is paired with BackgroundColor.ofIndex(i), so reordering ids
     * changes which color each swatch shows.
     */
    int[] colorViewIds = new int[]{R.id.imageview_setting_bgcolor_0, R.id.imageview_setting_bgcolor_1, R.id.imageview_setting_bgcolor_2, R.id.imageview_setting_bgcolor_3, R.id.imageview_setting_bgcolor_4, R.id.imageview_setting_bgcolor_5, R.id.imageview_setting_bgcolor_6, R.id.imageview_setting_bgcolor_7, R.id.imageview_setting_bgcolor_8, R.id.imageview_setting_bgcolor_9, R.id.imageview_setting_bgcolor_10, R.id.imageview_setting_bgcolor_11};
    boolean passlockEnabled = false;
    boolean restoringPasslock = false;
    BackgroundColor selectedColor;

    // Stores the chosen color as this room's background
    final void saveSelectedColor() {
        this.backgroundManager.setColor(this.chatRoomId, this.selectedColor);
        this.backgroundManager.setType(this.chatRoomId, BackgroundType.Color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_background_color_activity);
        if (savedInstanceState != null) {
            this.restoringPasslock = true;
            this.passlockEnabled = savedInstanceState.getBoolean("passlock", GlobalApplication.getInstance().isLocked());
        }
        View root = findViewById(R.id.setting_background_color_layout_root);
        if (root != null) {
            root.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        }
        this.backgroundManager = ChatBackgroundManager.getInstance();
        // Without the extra, the sentinel -123456789L is passed to the manager as the room id.
        this.chatRoomId = getIntent().getLongExtra("chat_room_id", -123456789L);
        // The stored color is the starting selection, so its swatch is highlighted on entry.
        this.selectedColor = this.backgroundManager.getColor(this.chatRoomId);
        // Orientation 1 locks the screen to portrait.
        setRequestedOrientation(1);
        for (int i = 0; i < this.colorViewIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(this.colorViewIds[i]);
            BackgroundColor backgroundColor = BackgroundColor.ofIndex(i);
            imageView.setBackgroundColor(backgroundColor.toColorInt());
            imageView.setOnClickListener(new ColorSelectClickListener(this, backgroundColor));
        }
        // The highlight only refreshes when this method runs, so it is called after the swatches
        // are set up.
        updateColorSelection();
        ((Button) findViewById(R.id.setting_bgcolor_submit)).setOnClickListener(new BgcolorDoneClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Redraws every swatch: the one identical (==) to selectedColor gets bg_color_selector, the
     * rest img_bgcolor. With selectedColor equal to ofIndex(3), swatch 3 is highlighted and the
     * other eleven are plain; if it matches none, all twelve are plain.
     */
    final void updateColorSelection() {
        for (int i = 0; i < this.colorViewIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(this.colorViewIds[i]);
            BackgroundColor backgroundColor = BackgroundColor.ofIndex(i);
            if (this.selectedColor == backgroundColor) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_color_selector));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_bgcolor));
            }
        }
    }

    @Override
    public final String getPageId() {
        return "S024";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("passlock", GlobalApplication.getInstance().isLocked());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after recreation restores the saved lock state instead of calling
        // checkPasslock; later resumes check normally.
        if (!this.restoringPasslock) {
            checkPasslock();
            return;
        }
        this.restoringPasslock = false;
        GlobalApplication.getInstance().setLocked(this.passlockEnabled);
    }
}
