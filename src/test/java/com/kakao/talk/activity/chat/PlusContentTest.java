package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.media.ImageGalleryFragmentActivity;
import com.kakao.talk.activity.media.ImageGridViewActivity;
import com.kakao.talk.activity.media.VideoViewActivity;
import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResourceRepository;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * A plus friend's content, written to the user by the plus friend's service, from the rows of the
 * room: a voice row downloads and plays its audio, a video row opens the player on its file, a
 * photo row opens the viewer and an album row the grid of its photos, whose tapped thumbnail
 * opens the viewer at that photo.
 */
public class PlusContentTest extends RegisteredRoom {
    /**
     * Set by registerWithPlusFriend and used as the writer in write().
     */
    long plusId;

    @Test
    public void audioRowDownloadsAndPlaysItsVoice() throws Exception {
        registerWithPlusFriend("01055503000");
        // 8 bytes; 539 checks that all of them were downloaded.
        String audio = stored("voice.m4a", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        long logId = write(ChatType.Audio, new JSONObject().put(SecureStrings.TYPE, ChatType.Audio.getValue())
                .put(SecureStrings.IMAGE_URL, thumbnail()).put(SecureStrings.MESSAGE, "listen")
                .put(SecureStrings.CONTENT, new JSONObject().put(SecureStrings.URL, audio).put(SecureStrings.DURATION, 2)));
        openRoom();

        View row = awaitRow(room, logId, ChatType.Plus);
        // The duration of 2 seconds is shown as "00:02"; 12 seconds gives "00:12" at 554.
        assertEquals("00:02", ((TextView) row.findViewById(R.id.image_bottom_info_text)).getText().toString());
        row.findViewById(R.id.bubble).performClick();
        await(() -> VoicePlayer.getInstance().isPlaying() && VoicePlayer.getInstance().getPosition() == logId);
        // The download is kept under the room id as its category; length 8 means the whole file
        // arrived.
        assertEquals(8, ResourceRepository.getFile(audio, String.valueOf(chatId)).length());
        VoicePlayer.getInstance().stop();
    }

    @Test
    public void videoRowOpensThePlayerOnItsFile() throws Exception {
        registerWithPlusFriend("01055503010");
        byte[] video = "a short video".getBytes("UTF-8");
        // The video's content uses the KEY_ names, not the ones used for audio.
        long logId = write(ChatType.Video, new JSONObject().put(SecureStrings.KEY_TYPE, ChatType.Video.getValue())
                .put(SecureStrings.KEY_IMAGE_URL, thumbnail()).put(SecureStrings.KEY_CONTENT, "watch")
                .put(SecureStrings.KEY_MEDIA, new JSONObject().put(SecureStrings.KEY_FILE_NAME, stored("clip.mp4", video))
                        .put(SecureStrings.KEY_DURATION, 12)));
        openRoom();

        View row = awaitRow(room, logId, ChatType.Plus);
        assertEquals("00:12", ((TextView) row.findViewById(R.id.image_bottom_info_text)).getText().toString());
        row.findViewById(R.id.bubble).performClick();
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, opened).setup().get();
        // The viewer starts the player only after it has the file, so this step is polled.
        await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent player = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertArrayEquals(video, FileUtils.readFileToByteArray(new File(player.getData().getPath())));
    }

    @Test
    public void photoRowOpensTheViewerAndAlbumRowTheGridOfItsPhotos() throws Exception {
        registerWithPlusFriend("01055503020");
        JSONArray album = new JSONArray();
        // Three copies of the picture, each 40 × 30, with its URL also used as its file name.
        for (int i = 0; i < 3; i++) {
            String url = stored("photo" + i + ".png", FileUtils.readFileToByteArray(ChatRoomMediaTest.picture()));
            album.put(new JSONObject().put(SecureStrings.URL_KEY, url).put(SecureStrings.FILE_NAME_KEY, url)
                    .put(SecureStrings.WIDTH_KEY, 40).put(SecureStrings.HEIGHT_KEY, 30));
        }
        // A single photo is still sent as a JSON array, holding only the album's first entry.
        long one = write(ChatType.Photo, new JSONObject().put(SecureStrings.IMAGE_URL, thumbnail())
                .put(SecureStrings.MESSAGE, "one").put(SecureStrings.CONTENT, new JSONArray().put(album.get(0)).toString()));
        long three = write(ChatType.Photo, new JSONObject().put(SecureStrings.IMAGE_URL, thumbnail())
                .put(SecureStrings.MESSAGE, "the album").put(SecureStrings.CONTENT, album.toString()));
        openRoom();

        // one photo: the viewer, which shows it
        awaitRow(room, one, ChatType.Plus).findViewById(R.id.bubble).performClick();
        ImageGalleryFragmentActivity viewer = viewer(shadowOf(room).getNextStartedActivity(), 0);
        await(() -> ((ImageView) viewer.findViewById(R.id.image_view)).getDrawable() != null);

        // an album: the grid of its photos under its caption; the third thumbnail opens the viewer there
        View row = awaitRow(room, three, ChatType.Plus);
        // The album shows its number of photos, 3.
        assertEquals("3", ((TextView) row.findViewById(R.id.image_bottom_info_text)).getText().toString());
        row.findViewById(R.id.bubble).performClick();
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(ImageGridViewActivity.class.getName(), opened.getComponent().getClassName());
        ImageGridViewActivity grid = Robolectric.buildActivity(ImageGridViewActivity.class, opened).setup().get();
        assertEquals("the album", ((TextView) grid.findViewById(R.id.title)).getText().toString());
        GridView cells = (GridView) grid.findViewById(R.id.grid_sets);
        // Position 2 is the third thumbnail, so the viewer opens with selected 2 and shows
        // "(3/3)".
        cells.performItemClick(cells.getAdapter().getView(2, null, cells), 2, 0);
        assertEquals("(3/3)", ((TextView) viewer(shadowOf(grid).getNextStartedActivity(), 2).findViewById(R.id.count)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers the number; the user has a plus friend (the first the stand-in made). */
    void registerWithPlusFriend(String phone) throws Exception {
        me = RegisteredRoom.register(phone);
        plusId = Start.http.plusFriendIds().get(0);
    }

    /** The plus friend's service writes the content (Plus with its inline type) to the user; returns the log id. */
    long write(ChatType inlineType, JSONObject content) throws Exception {
        // The log itself is of type Plus; the kind of content it carries goes in
        // inlineMessageType.
        content.put("inlineMessageType", inlineType.getValue());
        // optString gives "" when the content has no MESSAGE, as with the video.
        chatId = Start.messaging.writeFromService(plusId, me, ChatType.Plus.getValue(), content.optString(SecureStrings.MESSAGE), content.toString());
        java.util.List<java.util.Map<String, Object>> logs = Start.messaging.getLogs(chatId);
        // The last log of the room is taken to be the one just written.
        return logId(logs.get(logs.size() - 1));
    }

    void openRoom() throws Exception {
        controller = open(chatId);
        room = controller.get();
    }

    static String stored(String name, byte[] data) {
        // Every file is stored as application/octet-stream, whatever its name.
        return ServerUrls.rawMediaUrl(Start.http.storeFile(name, "application/octet-stream", data));
    }

    static String thumbnail() throws Exception {
        return stored("thumbnail.png", FileUtils.readFileToByteArray(ChatRoomMediaTest.picture()));
    }

    ImageGalleryFragmentActivity viewer(Intent opened, int selected) {
        assertEquals(ImageGalleryFragmentActivity.class.getName(), opened.getComponent().getClassName());
        // -1 tells an absent extra apart from position 0.
        assertEquals(selected, opened.getIntExtra("selected", -1));
        // The category is the room id, the same key the downloads use at 539.
        assertEquals(String.valueOf(chatId), opened.getStringExtra("category"));
        ImageGalleryFragmentActivity viewer = Robolectric.buildActivity(ImageGalleryFragmentActivity.class, opened).setup().get();
        // Runs the main looper so the viewer's pages are built before the caller reads them.
        idle();
        return viewer;
    }
}
