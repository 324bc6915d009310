package com.kakao.talk.activity.media.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.setting.BackgroundSettingsActivity;
import com.kakao.talk.chatroom.BackgroundType;
import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ScreenUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A photo picked for the chat background goes through the picker screen and the crop screen and
 * is saved as the room's background; a picked file that is no image is answered with the crop
 * screen's message and changes nothing. The test plays the gallery app's part.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {
    /**
     * The room id goes into the settings intent and also names the saved file, as ROOM/ROOM.bg
     * (4242/4242.bg) under the external cache dir.
     */
    static final long ROOM = 4242L;

    @Test
    public void pickedPhotoIsCroppedAndSavedAsTheBackground() throws Exception {
        File photo = new File(CacheManager.getInstance().getExternalCacheDir(), "picked.png");
        // The photo is 300x200, yet the saved background must match the screen size, so the crop
        // must scale its output to the screen whatever the source size.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        BackgroundSettingsActivity settings = pickFromAlbum(Uri.fromFile(photo));
        // confirm now holds the request the picker started for the crop screen (set at the end of
        // pickFromAlbum), not the one from the settings screen.
        final CropImageActivity crop = (CropImageActivity) opened(confirm, 3);
        // Save is clicked only once q_2 is set; the main looper runs between checks so work posted
        // by the crop screen can finish.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return crop.q_2 != null;
            }
        });
        crop.findViewById(R.id.save).performClick();
        // Results go back in reverse order: crop to picker under request 3, then picker to
        // settings under request 2. The settings result stays unset without both.
        finishInto(crop, pick, 3);
        finishInto(pick, settings, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(BackgroundType.Image, ChatBackgroundManager.getInstance().getType(ROOM));
        File background = new File(CacheManager.getInstance().getExternalCacheDir(), ROOM + "/" + ROOM + ".bg");
        Bitmap saved = BitmapFactory.decodeFile(background.getAbsolutePath());
        assertNotNull("cropped photo saved", saved);
        assertEquals(ScreenUtil.getScreenWidth(), saved.getWidth());
        assertEquals(ScreenUtil.getScreenHeight(), saved.getHeight());
    }

    @Test
    public void unreadablePickIsAnsweredAndChangesNothing() throws Exception {
        File notAPhoto = new File(CacheManager.getInstance().getExternalCacheDir(), "notes.png");
        // The file ends in .png but holds text, so it fails to decode as an image.
        FileUtils.writeStringToFile(notAPhoto, "no image here", "UTF-8");

        BackgroundSettingsActivity settings = pickFromAlbum(Uri.fromFile(notAPhoto));
        Activity crop = opened(confirm, 3);
        // The crop screen is already finishing once setup and one idle round are done, before any
        // click.
        assertTrue(crop.isFinishing());
        assertEquals(crop.getString(R.string.error_message_for_failed_to_bring_the_photo), ShadowToast.getTextOfLatestToast());
        finishInto(crop, pick, 3);
        // The picker passes on a cancel, not OK, so the settings screen stays open and the
        // background keeps its Default type.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
        finishInto(pick, settings, 2);
        assertFalse(settings.isFinishing());
        assertEquals(BackgroundType.Default, ChatBackgroundManager.getInstance().getType(ROOM));
    }

    /** The device has its storage card in. */
    @Before
    public void storageMounted() {
        // Runs before each test. The test files are written under the external cache dir while
        // storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Both are set by pickFromAlbum. confirm first holds request 2 from settings to picker, then
     * the picker's request for the crop screen.
     */
    PickMediaActivity pick;
    ShadowActivity.IntentForResult confirm;

    /** The album button of the room's background screen; the gallery answers with the file. */
    BackgroundSettingsActivity pickFromAlbum(Uri picked) throws Exception {
        Intent intent = new Intent().putExtra("chat_room_id", ROOM);
        BackgroundSettingsActivity settings = Robolectric.buildActivity(BackgroundSettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.set_bgcolor_by_album).performClick();
        confirm = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(2, confirm.requestCode);
        pick = (PickMediaActivity) open(confirm.intent);
        // The looper is paused, so the picker's start of the gallery request only shows up after
        // an idle round.
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The test answers as the gallery app: RESULT_OK with the picked file's Uri as the data.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        confirm = shadowOf(pick).getNextStartedActivityForResult();
        return settings;
    }

    static Activity opened(ShadowActivity.IntentForResult started, int requestCode) throws Exception {
        assertEquals(requestCode, started.requestCode);
        Activity activity = open(started.intent);
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, or getComponent() is null and this throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The called screen ends and its result goes to its caller, as Android hands it back. */
    static void finishInto(final Activity called, Activity caller, int requestCode) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return called.isFinishing();
            }
        });
        ShadowActivity shadow = shadowOf(called);
        // The called screen's own intent tells the caller's shadow which request the result
        // answers.
        shadowOf(caller).receiveResult(called.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    static void idle() {
        // Runs every main-looper task due within the next 100 ms of looper time; time does not
        // pass on its own in paused mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 20 s of wall-clock time. Each round idles the looper 100 ms and sleeps 20 ms so
        // background threads can get ahead.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
