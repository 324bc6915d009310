/*
 * Chooses a chat background by color, camera, gallery or default. The "chat_room_id" extra selects
 * one room; without it the sentinel -123456789L stands and the generic texts stay, while a real id
 * switches the texts to room wording and makes the screen close after a change. Camera and gallery
 * results arrive in onActivityResult, which imports the image at imageUri, and imageUri is kept in
 * the instance state so it survives the activity being recreated meanwhile.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.chatroom.BackgroundType;
import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

public class BackgroundSettingsActivity extends BaseSettingActivity {
    ChatBackgroundManager backgroundManager;
    long chatRoomId;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_background);
        findViewById(R.id.setting_background_layout_root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        this.backgroundManager = ChatBackgroundManager.getInstance();
        this.chatRoomId = getIntent().getLongExtra("chat_room_id", -123456789L);
        if (savedInstanceState != null) {
            // Restores the picture target so a result delivered after recreation can still find
            // the file.
            this.imageUri = savedInstanceState.getParcelable("image_uri");
        }
        findViewById(R.id.set_bgcolor).setOnClickListener(new BgcolorSettingClickListener(this));
        findViewById(R.id.set_bgcolor_by_camera).setOnClickListener(new CameraPickClickListener(this));
        findViewById(R.id.set_bgcolor_by_album).setOnClickListener(new GalleryPickClickListener(this));
        findViewById(R.id.set_default).setOnClickListener(new DefaultBgClickListener(this));

        TextView titleForDefault = (TextView) findViewById(R.id.title_for_set_default);
        TextView descriptionView1 = (TextView) findViewById(R.id.description_1);
        TextView descriptionView2 = (TextView) findViewById(R.id.description_2);
        if (this.chatRoomId != -123456789L) {
            titleForDefault.setText(R.string.title_for_set_default_chatroom_bg);
            descriptionView1.setText(R.string.description_for_chatroom_bg);
            descriptionView2.setText(R.string.description_for_change_chatroom_bg);
            setTitleText(getString(R.string.title_for_set_chatroom_bg));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug(">> onActivityResult, requestCode %s, resultCode %s, data %s", Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
        try {
            // Any result other than -1 (RESULT_OK), such as a cancel, ends the picker session and
            // returns without notifying or setting a result.
            if (resultCode != -1) {
                pickerSession.end();
                return;
            }
            ChatBackgroundManager manager = ChatBackgroundManager.getInstance();
            switch (requestCode) {
                // Request 0 only shows the confirmation toast, then goes on to the shared notify
                // step.
                case 0:
                    ToastUtils.show(R.string.message_for_changed, 0);
                    break;
                case 1:
                case 2:
                    // For camera or gallery, the file at imageUri is imported as the room's
                    // background, the type set to Image, then the temporary file is deleted
                    // quietly; the finally ends the picker session even if the import throws.
                    try {
                        // A null imageUri throws here and ends up in the outer catch as a load
                        // error toast.
                        File file = new File(this.imageUri.getPath());
                        manager.importBgFile(this.chatRoomId, file);
                        manager.setType(this.chatRoomId, BackgroundType.Image);
                        org.apache.commons.io.FileUtils.deleteQuietly(file);
                    } finally {
                        pickerSession.end();
                    }
                    ToastUtils.show(R.string.message_for_changed, 0);
                    break;
                default:
                    break;
            }
            // Observers of the background preference key are told to refresh; unknown request
            // codes also reach here.
            NotificationCenter.getInstance().notify(ChatBackgroundManager.bgPrefKey);
            setResult(-1);
            if (this.chatRoomId != -123456789L) {
                finish();
            }
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showError(R.string.error_message_for_load_data_failure);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", this.imageUri);
    }

    @Override
    public final String getPageId() {
        return "S023";
    }
}
