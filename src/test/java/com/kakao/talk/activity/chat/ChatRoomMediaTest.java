package com.kakao.talk.activity.chat;

import static com.kakao.talk.activity.chat.RegisteredRoom.attach;
import static com.kakao.talk.activity.chat.RegisteredRoom.await;
import static com.kakao.talk.activity.chat.RegisteredRoom.awaitLog;
import static com.kakao.talk.activity.chat.RegisteredRoom.awaitRow;
import static com.kakao.talk.activity.chat.RegisteredRoom.logId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.media.AudioRecordFragment;
import com.kakao.talk.activity.media.ChatRoomMediaGalleryActivity;
import com.kakao.talk.activity.media.ImageGridViewActivity;
import com.kakao.talk.activity.media.RecordAudioActivity;
import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Map;

/**
 * Media messages from an open room of a registered start against the stand-ins: each goes out with
 * its type and attachment, reaches the other member as such, and its row opens what it carries.
 */
public class ChatRoomMediaTest extends RegisteredRoom {
    /** A file of the app's own resources (a PNG picture), copied to a file of its own. */
    static File picture() throws Exception {
        // Each call makes a new copy, so no two callers share one file.
        File file = File.createTempFile("picture", ".jpg");
        FileUtils.copyFile(new File("src/main/res/drawable/loading_frame.png"), file);
        return file;
    }

    @Test
    public void photoArrivesAsAPhotoAndItsRowOpensTheImage() throws Exception {
        // Every test registers its own number, so accounts and rooms never overlap between tests
        // on the shared servers.
        openBobsRoom("0105550100", "hi");

        attach(room, R.string.text_for_photo_album, new Intent().setData(Uri.fromFile(picture())));

        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Photo);
        // Bob also receives the earlier "hi"; pushedTo skips pushes until it reaches this log id.
        ReadableObject pushed = pushedTo(bob, logId(sent));
        assertEquals(ChatType.Photo.getValue(), pushed.getInt(SecureStrings.CHAT_TYPE));
        assertTrue(new JSONObject(pushed.getString(SecureStrings.ATTACHMENT)).has(SecureStrings.MEDIA_URL));
        View mine = awaitRow(room, logId(sent), ChatType.Photo);
        mine.findViewById(R.id.image).performClick();
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertNotNull("my photo opens", shadowOf(room).getNextStartedActivity());

        // Bob's own photo is downloaded into the room and opens from there too.
        long theirs = bob.write(chatId, ChatType.Photo, "", bob.upload(picture(), ContentType.Image));
        View row = awaitRow(room, theirs, ChatType.Photo);
        // The tap opens the downloaded file, so the download must be cached first.
        await(() -> cachedFile(room, theirs) != null);
        row.findViewById(R.id.image).performClick();
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertNotNull("their photo opens", shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void roomGalleryShowsThePhotoSavesItAndPlaysTheVideo() throws Exception {
        openBobsRoom("0105550105", "hi");
        long photo = bob.write(chatId, ChatType.Photo, "", bob.upload(picture(), ContentType.Image));
        File clip = File.createTempFile("clip", ".mp4");
        FileUtils.writeStringToFile(clip, "a short video", "UTF-8");
        long video = bob.write(chatId, ChatType.Video, "", bob.upload(clip, ContentType.Video));
        // and a photo whose file the server does not have
        long missing = bob.write(chatId, ChatType.Photo, "", new JSONObject().put(SecureStrings.MEDIA_URL, ServerUrls.rawMediaUrl("missing.jpg")));
        // The photo, video and missing photo are written in that order; waiting for the last row
        // makes sure all three are in the room, which gives the "(1/3)" at 197.
        awaitRow(room, missing, ChatType.Photo);
        awaitRow(room, photo, ChatType.Photo).findViewById(R.id.image).performClick();
        Intent[] started = new Intent[1];
        // A lambda can only capture effectively final locals, so the intent is passed out through
        // a one-element array.
        await(() -> (started[0] = shadowOf(room).getNextStartedActivity()) != null);
        ChatRoomMediaGalleryActivity gallery = Robolectric.buildActivity(ChatRoomMediaGalleryActivity.class, started[0]).setup().get();
        assertEquals("(1/3)", ((TextView) gallery.findViewById(R.id.count)).getText().toString());

        // the photo is shown (its loading mark gone), then saved to the device's pictures
        await(() -> gallery.findViewById(R.id.loading).getVisibility() == View.GONE
                && ((ImageView) gallery.findViewById(R.id.image_view)).getDrawable() != null);
        // Save is pressed only once the image is shown.
        gallery.findViewById(R.id.btn_save).performClick();
        await(() -> gallery.getString(R.string.text_for_saved).equals(ShadowToast.getTextOfLatestToast()));

        // the video's page plays its file and saves it
        gallery.findViewById(R.id.btn_right).performClick();
        // Runs the main looper so the video's page is in place before play is pressed.
        idle();
        gallery.findViewById(R.id.play).performClick();
        Intent[] player = new Intent[1];
        await(() -> (player[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, player[0].getAction());
        // The player is given a local file holding the clip's text, which shows the video was
        // downloaded first.
        assertEquals("a short video", FileUtils.readFileToString(new File(player[0].getData().getPath()), "UTF-8"));
        // Clears the toast from the photo's save, so the next check is met only by the video's own
        // toast.
        ShadowToast.reset();
        gallery.findViewById(R.id.btn_save).performClick();
        await(() -> gallery.getString(R.string.text_for_saved).equals(ShadowToast.getTextOfLatestToast()));

        // the missing photo's page warns
        gallery.findViewById(R.id.btn_right).performClick();
        // The third page is the photo whose file the server lacks, so it warns with the 404
        // message.
        await(() -> gallery.getString(R.string.error_message_for_media_404).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roomGalleryListShowsThePhotoAndTheVideoAndATapGoesBackToIt() throws Exception {
        openBobsRoom("0105550106", "hi");
        attach(room, R.string.text_for_photo_album, new Intent().setData(Uri.fromFile(picture())));
        // Only two media logs, my photo then Bob's video, are in this room, so the gallery counts
        // to 2 at 248.
        long photo = logId(awaitLog(chatId, me, ChatType.Photo));
        long video = bob.write(chatId, ChatType.Video, "", bob.upload(File.createTempFile("clip", ".mp4"), ContentType.Video));
        awaitRow(room, video, ChatType.Video);
        awaitRow(room, photo, ChatType.Photo).findViewById(R.id.image).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(room).getNextStartedActivity()) != null);
        ChatRoomMediaGalleryActivity gallery = Robolectric.buildActivity(ChatRoomMediaGalleryActivity.class, started[0]).setup().get();

        // the list button's grid: the photo's thumbnail, the video's icon
        gallery.findViewById(R.id.btn_list).performClick();
        ShadowActivity.IntentForResult list = shadowOf(gallery).getNextStartedActivityForResult();
        ActivityController<ImageGridViewActivity> opened = Robolectric.buildActivity(ImageGridViewActivity.class, list.intent);
        // The grid was started for a result, and Robolectric sets no caller of its own, so the
        // gallery is set as the caller.
        shadowOf(opened.get()).setCallingActivity(gallery.getComponentName());
        GridView grid = (GridView) opened.setup().get().findViewById(R.id.grid_sets);
        // Cells follow the room's order: 0 is the photo and 1 is the video.
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
        View videoCell = grid.getAdapter().getView(1, null, grid);
        await(() -> thumbnail.getDrawable() != null);
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) videoCell.findViewById(R.id.image)).getScaleType());

        // a tap on the video's cell shows the video in the gallery
        grid.performItemClick(videoCell, 1, 0);
        // Delivers the grid's result to the gallery, which moves it to the video, the second of
        // two.
        ChatAttachmentTest.handBack(opened.get(), gallery, list);
        assertEquals("(2/2)", ((TextView) gallery.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void voiceMessageSentAndPlayed() throws Exception {
        openBobsRoom("0105550101", "hi");
        File voice = File.createTempFile("voice", ".m4a");
        FileUtils.writeByteArrayToFile(voice, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        // the "+" menu's recorder: its start sound, then the recording, stopped and handed back
        ShadowActivity.IntentForResult started = ChatAttachmentTest.choose(room, R.string.text_for_audio_capture);
        RecordAudioActivity recorder = (RecordAudioActivity) ChatAttachmentTest.start(started.intent);
        recorder.findViewById(R.id.submit).performClick();
        // The recorder's output path is read next, so the recording must have started first.
        await(() -> recorder.findViewById(R.id.layout_buttons).getVisibility() == View.GONE);
        // Robolectric's MediaRecorder writes no audio, so the test writes the words into its
        // output file; 268 compares the upload with them.
        FileUtils.writeStringToFile(new File(shadowOf(ChatAttachmentTest.recorderOf(recorder)).getOutputPath()), "recorded words", "UTF-8");
        recorder.findViewById(R.id.btn_drop_call).performClick();
        recorder.findViewById(R.id.done).performClick();
        ChatAttachmentTest.handBack(recorder, room, started);
        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Audio);
        String url = new JSONObject((String) sent.get(SecureStrings.ATTACHMENT)).getString(SecureStrings.MEDIA_URL);
        // The media URL serves the uploaded bytes back unchanged.
        assertEquals("recorded words", IOUtils.toString(new URL(url), "UTF-8"));
        assertEquals(ChatType.Audio.getValue(), pushedTo(bob, logId(sent)).getInt(SecureStrings.CHAT_TYPE));

        // Bob's voice message is downloaded when tapped, then played.
        long theirs = bob.write(chatId, ChatType.Audio, "", bob.upload(voice, ContentType.Audio));
        View row = awaitRow(room, theirs, ChatType.Audio);
        row.findViewById(R.id.audio_icon).performClick();
        // Playing alone is not enough; the player's position must be Bob's log id.
        await(() -> VoicePlayer.getInstance().isPlaying() && VoicePlayer.getInstance().getPosition() == theirs);
        assertNotNull(cachedFile(room, theirs));
        // VoicePlayer is a single shared instance, so it is stopped before the next test.
        VoicePlayer.getInstance().stop();
    }

    @Test
    public void sendButtonHeldTwoSecondsSendsTheRecordingAndAShorterHoldNothing() throws Exception {
        // Registered before the room opens, because the recording keeps its file as a row in the
        // media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        openBobsRoom("0105550104", "hi");
        View send = room.findViewById(R.id.send);

        // A zero-length hold must send nothing; the count at 294 proves it.
        hold(send, 0, "too short");
        // a press within a second of the last release is refused
        Thread.sleep(1000);
        hold(send, 2000, "a voice message");

        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Audio);
        String url = new JSONObject((String) sent.get(SecureStrings.ATTACHMENT)).getString(SecureStrings.MEDIA_URL);
        assertEquals("a voice message", IOUtils.toString(new URL(url), "UTF-8"));
        // Exactly one audio log, so the short hold sent nothing and the long one was sent once.
        assertEquals(1, Start.messaging.getLogs(chatId).stream()
                .filter(log -> ((Number) log.get(SecureStrings.CHAT_TYPE)).intValue() == ChatType.Audio.getValue()).count());
    }

    /** Presses the button, speaks the words into the recording and lets go after the time. */
    void hold(View button, long millis, String words) throws Exception {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Runs the main looper so the press has started the recorder before its field is read.
        idle();
        // The fragment's recorder is private, so reflection is the only way to reach its output
        // path.
        java.lang.reflect.Field recorder = AudioRecordFragment.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String output = shadowOf((MediaRecorder) recorder.get(room.getFragment().recordingFragment)).getOutputPath();
        FileUtils.writeStringToFile(new File(output), words, "UTF-8");
        // Real time passes between press and release, because the hold is measured in wall-clock
        // time.
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** The device's media store, as a recording uses it: a row per file, deleted with its file. */
    public static final class MediaStoreProvider extends ContentProvider {
        final Map<Uri, ContentValues> rows = new java.util.HashMap<Uri, ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count up from 1 with the number of rows held.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, new ContentValues(values));
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // An unknown URI gives an empty cursor that still has the requested columns.
            if (rows.containsKey(uri)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = rows.get(uri).get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            ContentValues row = rows.remove(uri);
            // Answers 1 only if the row existed and its "_data" file was deleted; the row is
            // dropped either way.
            return row != null && new File(row.getAsString("_data")).delete() ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void contactSentAndItsCardShownFromTheRow() throws Exception {
        openBobsRoom("0105550102", "hi");
        File card = File.createTempFile("card", ".vcf");
        // The name and number in this card are checked at 367 and 373.
        FileUtils.writeStringToFile(card, "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Doe;Jane\r\nFN:Jane Doe\r\nTEL;CELL:01012345678\r\nEND:VCARD\r\n", "UTF-8");

        attach(room, R.string.text_for_contact, new Intent().setData(Uri.fromFile(card)));
        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Contact);
        ReadableObject pushed = pushedTo(bob, logId(sent));
        assertEquals(ChatType.Contact.getValue(), pushed.getInt(SecureStrings.CHAT_TYPE));
        assertEquals("Jane Doe", new JSONObject(pushed.getString(SecureStrings.ATTACHMENT)).getString("name"));

        View row = awaitRow(room, logId(sent), ChatType.Contact);
        assertEquals("Jane Doe", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Tapping my own card copies its name and number into the input box.
        row.findViewById(R.id.contact).performClick();
        String input = ((EditText) room.findViewById(R.id.input_box)).getText().toString();
        assertTrue(input, input.contains("Jane Doe") && input.contains("01012345678"));

        // Bob's card is fetched from its address when tapped.
        long theirs = bob.write(chatId, ChatType.Contact, "", bob.upload(card, ContentType.Contact).put("name", "Jane"));
        // Bob's card is only fetched on the tap, so the wait for the cached file follows it.
        awaitRow(room, theirs, ChatType.Contact).findViewById(R.id.contact).performClick();
        await(() -> cachedFile(room, theirs) != null);
    }

    @Test
    public void longMessageViewAllDownloadsAndShowsTheWholeText() throws Exception {
        openBobsRoom("0105550103", "hi");
        // 17 + 300 × 5 = 1517 characters, long enough to go out with its text in an attachment
        // (389).
        String text = "the whole story: " + "word ".repeat(300);

        ((EditText) room.findViewById(R.id.input_box)).setText(text);
        room.findViewById(R.id.send).performClick();
        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Text);
        assertTrue(new JSONObject((String) sent.get(SecureStrings.ATTACHMENT)).has(SecureStrings.MEDIA_URL));

        View row = awaitRow(room, logId(sent), ChatType.Text);
        row.findViewById(R.id.long_message_btn).performClick();
        Intent[] reader = new Intent[1];
        await(() -> (reader[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(LongMessageActivity.class.getName(), reader[0].getComponent().getClassName());
        LongMessageActivity activity = Robolectric.buildActivity(LongMessageActivity.class, reader[0]).setup().get();
        await(() -> text.equals(((TextView) activity.findViewById(R.id.message)).getText().toString()));
    }

    /** The log with the id as it was pushed to the member. */
    static ReadableObject pushedTo(RegisteredRoom.Member member, long logId) throws Exception {
        // Blocks on each push and skips every one that is not the wanted log.
        ReadableObject pushed = member.nextMessage();
        while (pushed.getLong(SecureStrings.LOG_ID) != logId) {
            pushed = member.nextMessage();
        }
        return pushed;
    }

    /**
     * Null until the log is in the room and its file has been downloaded; callers poll it.
     */
    static File cachedFile(ChatRoomActivity room, long logId) {
        for (Object item : room.getChatRoom().getChatLogs()) {
            if (item instanceof ChatLog && ((ChatLog) item).getId() == logId) {
                return ((ChatLog) item).getCachedFile();
            }
        }
        return null;
    }
}
