package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.activity.media.ContactPreviewActivity;
import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.media.RecordActivity;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.http.HttpStandIn;

/**
 * The "+" menu of a room: a picked contact is previewed, then sent (its vCard uploaded to the
 * stand-in); a video recorded with the app's recorder is sent. The test plays the contacts app's
 * and the camera's part.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatAttachmentTest {
    static HttpStandIn http;
    /**
     * One helper per test provides sign-in and cleanup; its server is static and shared with the
     * other classes.
     */
    final ChatRoomActivityTest room = new ChatRoomActivityTest();

    @BeforeClass
    public static void startStandIns() throws Exception {
        // the HTTP ports first: the messaging stand-in takes the ticket ports still free
        http = new HttpStandIn(System.getProperty("standin.keyStore", "target/standin-keystore.p12"),
                System.getProperty("standin.keyStorePassword", "standin"));
        http.start(443, 80);
        ChatRoomActivityTest.startStandIn();
    }

    @AfterClass
    public static void stopStandIns() {
        http.stop();
        ChatRoomActivityTest.stopStandIn();
    }

    @Before
    public void signedInWithStorage() {
        room.signedIn();
        // the country the registration chose, by which numbers are formatted
        com.kakao.talk.device.AppPreferences.getInstance().setCountryIso("KR");
        // Mounted external storage, with 100000 blocks in total, free and available, so the app's
        // storage checks pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void dropAppState() throws Exception {
        room.dropAppState();
    }

    @Test
    public void pickedContactIsPreviewedThenSent() throws Exception {
        // Written under the app's external cache dir, which works only with the mounted state set
        // in @Before.
        File card = new File(CacheManager.getInstance().getExternalCacheDir(), "robin.vcf");
        FileUtils.writeStringToFile(card, "BEGIN:VCARD\nVERSION:2.1\nN:;Robin;;;\nFN:Robin\nTEL;CELL:01012345678\nTEL;HOME:0212345678\nEND:VCARD\n", "UTF-8");
        ChatRoomActivity chat = openRoom(424250L);

        ShadowActivity.IntentForResult pickStarted = choose(chat, R.string.text_for_contact);
        PickMediaActivity pick = (PickMediaActivity) start(pickStarted.intent);
        // The pick screen hands off to the contacts app with ACTION_PICK; the test answers for it
        // with a file Uri to the card.
        ShadowActivity.IntentForResult contacts = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, contacts.intent.getAction());
        shadowOf(pick).receiveResult(contacts.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));

        ShadowActivity.IntentForResult previewStarted = shadowOf(pick).getNextStartedActivityForResult();
        ContactPreviewActivity preview = (ContactPreviewActivity) start(previewStarted.intent);
        // Numbers are formatted for KR, the country set in @Before: 01012345678 becomes
        // 010-1234-5678 and 0212345678 becomes 02-1234-5678.
        List<String> shown = texts((ListView) preview.findViewById(android.R.id.list));
        assertTrue(shown.toString(), shown.contains("Robin"));
        assertTrue(shown.toString(), shown.contains("Cell") && shown.contains("010-1234-5678"));
        assertTrue(shown.toString(), shown.contains("Home") && shown.contains("02-1234-5678"));
        preview.findViewById(R.id.send).performClick();
        // Results go back in order: the preview to the pick screen, then the pick screen to the
        // room that started it.
        handBack(preview, pick, previewStarted);
        handBack(pick, chat, pickStarted);

        // The upload may be logged under the file extension or the vCard type, so either one
        // counts.
        ChatRoomActivityTest.awaitTrue(() -> uploaded(".vcf") || uploaded("vcard"));
    }

    @Test
    public void recordedVideoIsSent() throws Exception {
        ChatRoomActivity chat = openRoom(424251L);

        ShadowActivity.IntentForResult recordStarted = choose(chat, R.string.text_for_video_capture);
        RecordActivity recorder = (RecordActivity) start(recordStarted.intent);
        // The recorder's output path is read only after this click, which starts recording.
        recorder.findViewById(R.id.play).performClick();
        // the camera records into the recorder's file
        File video = new File(shadowOf(recorderOf(recorder)).getOutputPath());
        // Any content will do; only the file name is looked for in the upload log.
        FileUtils.writeStringToFile(video, "recorded frames", "UTF-8");
        recorder.findViewById(R.id.done).performClick();
        handBack(recorder, chat, recordStarted);

        ChatRoomActivityTest.awaitTrue(() -> uploaded(video.getName()));
    }

    // ---------------------------------------------------------------- helpers

    /** The recorder of the app's video or audio recording screen. */
    static android.media.MediaRecorder recorderOf(Activity activity) throws Exception {
        // getDeclaredField looks only at the runtime class: a field declared in a superclass is
        // not found, and NoSuchFieldException is thrown.
        java.lang.reflect.Field field = activity.getClass().getDeclaredField("recorder");
        field.setAccessible(true);
        return (android.media.MediaRecorder) field.get(activity);
    }

    ChatRoomActivity openRoom(long chatId) throws Exception {
        ChatRoomActivityTest.saveLocalRoom(chatId, ChatRoomActivityTest.OTHER);
        ActivityController<ChatRoomActivity> controller = ChatRoomActivityTest.open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        return controller.get();
    }

    /** The "+" button, then the item of the attachment dialog; returns what the item started. */
    static ShadowActivity.IntentForResult choose(ChatRoomActivity chat, int item) {
        chat.findViewById(R.id.plus_icon).performClick();
        ChatRoomActivityTest.idle();
        // The latest dialog shown; the cast fails if it is not an AlertDialog.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Every item whose text equals the label is clicked; with none, no activity starts and
            // the method returns null.
            if (chat.getString(item).equals(String.valueOf(options.getAdapter().getItem(i)))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        ChatRoomActivityTest.idle();
        // Null when the chosen item started nothing for a result.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit; a null
        // component throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ChatRoomActivityTest.idle();
        return activity;
    }

    /** The called screen has ended: its result goes back to its caller. */
    static void handBack(Activity called, Activity caller, ShadowActivity.IntentForResult started) {
        ChatRoomActivityTest.idle();
        // The called screen must have finished by itself before its result is passed on.
        assertTrue(called.isFinishing());
        // The code and intent are the ones the called screen set before finishing.
        shadowOf(caller).receiveResult(started.intent, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        ChatRoomActivityTest.idle();
    }

    static boolean uploaded(String name) {
        for (String line : http.log()) {
            // The name may appear anywhere on a "stored upload" line.
            if (line.contains("stored upload") && line.contains(name)) {
                return true;
            }
        }
        return false;
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // A row without a title or content view adds nothing.
            for (int id : new int[]{R.id.title, R.id.content}) {
                TextView text = (TextView) row.findViewById(id);
                if (text != null) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }
}
