package com.kakao.talk.activity.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.friend.FindFriendsResultActivity;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.JsonKey;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.ResourceRepository;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.http.HttpStandIn;

/**
 * The media viewers against the HTTP stand-in: a room's photo and video open in their viewers,
 * which download them first; the room's media gallery pages through its photos; a found friend's
 * profile photo opens in the profile gallery, whose "about" page the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewerTest {
    static final long ROOM = 7707L;
    static HttpStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The key store path and password come from system properties, with these defaults.
        server = new HttpStandIn(System.getProperty("standin.keyStore", "target/standin-keystore.p12"),
                System.getProperty("standin.keyStorePassword", "standin"));
        server.start(443, 80);
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Before
    public void storageMounted() {
        // Set before each test, so the viewers' downloads can be written to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void photoOfARowIsDownloadedThenShown() throws Exception {
        byte[] png = png(Color.BLUE);
        ChatLog log = mediaLog(1L, ChatType.Photo, "photo.png", png);
        // A bare activity stands in for the room; only the intent it starts matters.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityHelper.openMedia(room, log);

        final ImageViewActivity viewer = (ImageViewActivity) open(shadowOf(room).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return viewer.imageView.getDrawable() != null;
            }
        });
        // The cached copy must match the uploaded bytes exactly.
        assertArrayEquals(png, FileUtils.readFileToByteArray(log.getCachedFile()));
    }

    @Test
    public void videoOfARowIsDownloadedThenPlayed() throws Exception {
        // The bytes need not be a real video; the test checks the download, not playback.
        byte[] video = "a short video".getBytes("UTF-8");
        ChatLog log = mediaLog(2L, ChatType.Video, "clip.mp4", video);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityHelper.playVideo(room, log.getMediaUrl(), String.valueOf(ROOM), log);

        final VideoViewActivity viewer = (VideoViewActivity) open(shadowOf(room).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The viewer starts the player only after the download is done.
                return shadowOf(viewer).peekNextStartedActivity() != null;
            }
        });
        Intent player = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        // The player is given the downloaded file, not the remote URL.
        assertArrayEquals(video, FileUtils.readFileToByteArray(new File(player.getData().getPath())));
    }

    @Test
    public void roomGalleryPagesThroughItsPhotos() throws Exception {
        // Ids 11 to 13 are stored, so the opened log 12 sits in the middle.
        for (long id = 11; id <= 13; id++) {
            mediaLog(id, ChatType.Photo, "p" + id + ".png", png(Color.GREEN)).create();
        }
        final Activity room = Robolectric.buildActivity(Activity.class).setup().get();

        // the row's click: its log and its room
        ActivityHelper.openChatLog(room, 12L, ROOM);

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(room).peekNextStartedActivity() != null;
            }
        });
        final ChatRoomMediaGalleryActivity gallery = (ChatRoomMediaGalleryActivity) open(shadowOf(room).getNextStartedActivity());
        TextView count = (TextView) gallery.findViewById(R.id.count);
        // Log 12 is the second of three photos: "(2/3)".
        assertEquals("(2/3)", count.getText().toString());
        gallery.findViewById(R.id.btn_right).performClick();
        idle();
        assertEquals("(3/3)", count.getText().toString());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Paging right loads the third photo's file in the background.
                return gallery.files[2] != null;
            }
        });
    }

    @Test
    public void foundFriendsProfilePhotoOpensInTheProfileGallery() throws Exception {
        String photoUrl = ServerUrls.rawMediaUrl(server.storeFile("me.png", "image/png", png(Color.YELLOW)));
        // the found user as the search screen hands it on
        JSONObject friend = new JSONObject().put(JsonKey.TYPE, 0).put(JsonKey.USER_ID, 8801L).put(JsonKey.NAME, "Robin")
                .put(JsonKey.PROFILE_IMAGE_URL, photoUrl).put(JsonKey.FULL_PROFILE_IMAGE_URL, photoUrl).put(JsonKey.CHAT_ID, 0L)
                .put(JsonKey.UUID, "robin").put(JsonKey.PHONE_NUMBER, "").put(JsonKey.STATUS_MESSAGE, "");
        Intent found = new Intent().putExtra(FindFriendsResultActivity.extraFriendData, friend.toString());
        FindFriendsResultActivity result = Robolectric.buildActivity(FindFriendsResultActivity.class, found).setup().get();

        result.findViewById(R.id.profile).performClick();

        final ProfileImageGalleryActivity gallery = (ProfileImageGalleryActivity) open(shadowOf(result).getNextStartedActivity());
        assertTrue(!gallery.isFinishing());
        assertEquals(photoUrl, gallery.shareText);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) gallery.findViewById(R.id.image_view)).getDrawable() != null;
            }
        });

        gallery.findViewById(R.id.btn_list).performClick();
        Activity about = open(shadowOf(gallery).getNextStartedActivity());
        String page = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(new String(connection.getInputStream().readAllBytes(), "UTF-8").contains("About the photo service"));
    }

    // ---------------------------------------------------------------- helpers

    /** A message of the room whose file a member uploaded to the stand-in. */
    static ChatLog mediaLog(long id, ChatType type, String name, byte[] data) throws Exception {
        // Stored with a generic content type for every media kind.
        String url = ServerUrls.rawMediaUrl(server.storeFile(name, "application/octet-stream", data));
        ChatLog log = new ChatLog();
        log.setId(id);
        log.setChatRoomId(ROOM);
        log.setType(type);
        log.setUserId(5L);
        log.setCreatedAt((int) (System.currentTimeMillis() / 1000));
        log.setAttachment(new JSONObject().put(SecureStrings.MEDIA_URL, url).toString());
        // Any copy cached for this URL and room is removed, so the viewer has to download it.
        ResourceRepository.removeFile(url, String.valueOf(ROOM));
        return log;
    }

    static byte[] png(int color) {
        // This makes a 40×30 image of one color. For PNG the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        assertNotNull("a screen was started", intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The new screen's queued work gets 100 ms of looper time before it is handed back.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // There is a 20 s real-time limit. Each round gives the looper 100 ms and background
        // threads 20 ms of sleep.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
