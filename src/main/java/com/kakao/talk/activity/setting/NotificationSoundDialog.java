package com.kakao.talk.activity.setting;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatroom.RingtoneStore;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.Labeled;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the notification sound: the device's notification sounds and the sounds bundled with
 * the app. A tap selects and previews a sound; OK stores it once the server has it.
 */
public class NotificationSoundDialog extends BaseActivity {
    final List<SoundItem> defaultSounds = new ArrayList<SoundItem>();
    final List<SoundItem> customSounds = new ArrayList<SoundItem>();
    String selectedUri;
    MediaPlayer mediaPlayer;
    AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_sound_dialog);
        preferences = settings;
        // The stored sound is the initial selection; a tap replaces it and OK sends it.
        selectedUri = preferences.getRingtoneUri();

        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        // A null cursor leaves the device list empty rather than failing.
        while (cursor != null && cursor.moveToNext()) {
            // The uri is read for the cursor's current position, so each title pairs with its own
            // row's uri.
            defaultSounds.add(new SoundItem(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    ringtoneManager.getRingtoneUri(cursor.getPosition()).toString()));
        }
        // Every value in the store's map is cast to RingtoneInfo; any other type throws
        // ClassCastException.
        for (Object info : RingtoneStore.getInstance().getRingtones().values()) {
            customSounds.add(new SoundItem((RingtoneInfo) info));
        }

        // Both lists share the single selectedUri, so picking in one list deselects the other.
        bindList((ListView) findViewById(R.id.lst_items), new DefaultSoundAdapter(this), defaultSounds);
        bindList((ListView) findViewById(R.id.item_list), new CustomSoundAdapter(this), customSounds);
        findViewById(R.id.btn_ok).setOnClickListener(new PlayStopClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelSoundClickListener(this));
    }

    private void bindList(final ListView listView, final BaseAdapter adapter, final List<SoundItem> sounds) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list that was tapped. Both lists are redrawn because the
                // selection may have moved from one list to the other.
                selectedUri = sounds.get(position).uri;
                ((BaseAdapter) ((ListView) findViewById(R.id.lst_items)).getAdapter()).notifyDataSetChanged();
                ((BaseAdapter) ((ListView) findViewById(R.id.item_list)).getAdapter()).notifyDataSetChanged();
                play(selectedUri);
            }
        });
    }

    private void play(String uri) {
        // The previous preview is released first, so at most one player exists.
        stopPlayback();
        Uri soundUri = RingtoneStore.getInstance().getRingtoneUri(uri);
        // A key RingtoneStore cannot resolve stays selected but is not previewed.
        if (soundUri == null) {
            return;
        }
        mediaPlayer = MediaPlayer.create(this, soundUri);
        // MediaPlayer.create returns null when the sound cannot be prepared; then nothing plays.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new ReleasePlayerCompletionListener(this));
            mediaPlayer.start();
        }
    }

    /** Frees the preview player, if one plays. */
    final void stopPlayback() {
        if (mediaPlayer != null) {
            // A failing release is only logged; the field is cleared anyway so the next preview
            // starts fresh.
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                AppLogger.error(e);
            }
            mediaPlayer = null;
        }
    }

    /** Sends the selected sound to the server; SoundSelectCallback stores it and closes. */
    final void saveSelectedSound() {
        // Copied so the request sends the sound selected when OK was pressed, even if a later tap
        // changes selectedUri.
        final String uri = selectedUri;
        ChatRequestSender.sendParamPair(new SoundSelectCallback(this), new Labeled() {
            @Override
            public String getFirst() {
                return SecureStrings.PARAM_SOUND;
            }

            @Override
            public String getSecond() {
                return uri;
            }
        });
    }

    @Override
    protected void onPause() {
        // Stopped before super so the preview does not keep sounding after the dialog leaves the
        // foreground.
        stopPlayback();
        super.onPause();
    }
}
