/*
 * Gallery over the chat logs ChatLogCache last held, photos and videos alike, instead of the
 * intent JSON the base class reads. readIntentExtras wires chat-room versions of the pager adapter
 * and listeners into the base views, fills the per-item arrays, and moves the start index to the
 * log whose id matches the intent's chat log id. saveImage hands the current page's file to
 * MediaUtils, by type.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.TimeFormatUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMediaGalleryActivity extends ImageGalleryFragmentActivity {
    /**
     * Intent extra key carrying the id of the chat log to open at; a missing extra reads as 0.
     */
    public static String EXTRA_CHAT_LOG_ID = "CHAT_LOG_ID";
    long chatLogId;
    /**
     * Attachment JSON for each log, in list order; an entry whose attachment fails to parse is
     * null.
     */
    JSONArray photoJson;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Absolute path of the file saveImage last sent for saving, or null when the current page had
     * no file on disk.
     */
    String savedFilePath;

    @Override
    protected final void readIntentExtras() {
        Intent intent = getIntent();
        this.chatLogId = intent.getLongExtra(EXTRA_CHAT_LOG_ID, 0L);
        this.category = intent.getStringExtra("category");
        this.selectedIndex = intent.getIntExtra("selected", 0);
        this.pagerAdapter = new ChatRoomMediaPagerAdapter(this, getSupportFragmentManager());
        this.listClickListener = new ChatRoomListButtonClickListener(this);
        this.saveClickListener = new MediaGalleryClickListener(this);
        this.pageChangeListener = new ChatRoomMediaPageChangeListener(this);
        setupViews(this.pagerAdapter);
        // showCurrentItem is reached only after a successful load, because it reads descriptions,
        // which are not filled when the cached list is null or empty.
        if (!loadMediaList()) {
            finish();
        } else {
            showCurrentItem();
        }
    }

    public final void saveImage() {
        // A missing file clears any earlier savedFilePath, so the previous path is not saved
        // again.
        this.savedFilePath = null;
        if (this.files[this.currentIndex] != null && this.files[this.currentIndex].exists()) {
            this.savedFilePath = this.files[this.currentIndex].getAbsolutePath();
        }
        if (this.savedFilePath != null) {
            this.toastUtils.showWaitingDialog(R.string.message_for_waiting_dialog, false);
            if (this.mediaTypes[this.currentIndex] == ChatType.Photo) {
                MediaUtils.saveImage(this.savedFilePath, new ChatRoomMediaSaveResultCallback(this));
            } else if (this.mediaTypes[this.currentIndex] == ChatType.Video) {
                MediaUtils.saveVideo(new File(this.savedFilePath), new ChatRoomMediaSaveCallback(this));
            }
        } else {
            // With no file the waiting dialog is dismissed in case one is still open, and a
            // save-failed toast is shown.
            this.toastUtils.dismissWaitingDialog();
            ToastUtils.showToast(R.string.error_message_for_save_failed);
        }
    }

    private boolean loadMediaList() {
        boolean loaded = false;
        List<ChatLog> chatLogs = ChatLogCache.getInstance().getLastChatLogs();
        // A null or empty list leaves loaded false, and readIntentExtras then finishes the
        // activity.
        if (chatLogs != null && chatLogs.size() > 0) {
            this.itemCount = chatLogs.size();
            this.files = new File[this.itemCount];
            this.descriptions = new String[this.itemCount];
            this.mediaTypes = new ChatType[this.itemCount];
            this.photoJson = new JSONArray();
            for (int i = 0; i < this.itemCount; i++) {
                ChatLog chatLog = chatLogs.get(i);
                // A null sender, or one whose name lookup throws, gives an empty name, so the
                // description reads ", " followed by the formatted date.
                String senderName = "";
                try {
                    if (chatLog.getSender() != null) {
                        senderName = chatLog.getSender().getDisplayName();
                    }
                } catch (Exception e) {
                    senderName = "";
                    AppLogger.error(e);
                }
                this.descriptions[i] = String.format("%s, %s", senderName, TimeFormatUtils.formatFullDate(chatLog.getCreatedAt()));
                this.mediaTypes[i] = chatLog.getType();
                JSONObject json = null;
                try {
                    json = new JSONObject(chatLog.getAttachment());
                    json.put(SecureStrings.CHAT_TYPE, chatLog.getType().getValue());
                } catch (JSONException e) {
                    AppLogger.error(e);
                }
                this.photoJson.put(json);
                // If several logs share the id the last one wins; if none matches, selectedIndex
                // keeps the intent's "selected" value.
                if (chatLog.getId() == this.chatLogId) {
                    this.selectedIndex = i;
                }
            }
            loaded = true;
        }
        return loaded;
    }
}
