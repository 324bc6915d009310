package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "View all" of a long text message: the downloaded file of the message opens in the reader, which
 * shows the whole text; a long press copies it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LongMessageActivityTest {

    /**
     * Under the PAUSED looper nothing on the main thread runs until the test idles it.
     */
    @Test
    public void viewAllShowsTheWholeTextAndLongPressCopiesIt() throws Exception {
        ChatLog log = new ChatLog();
        log.setType(ChatType.Text);
        log.setChatRoomId(77L);
        // getMediaFile resolves this path together with room 77, so the file written at 463 is the
        // one the reader opens.
        log.setAttachment(new JSONObject().put(SecureStrings.MEDIA_PATH, "long/1.txt").toString());
        // 16 + 400 × 5 = 2016 characters.
        String text = "a long message, " + "word ".repeat(400);
        FileUtils.writeStringToFile(log.getMediaFile(), text, "UTF-8");
        // A bare activity is enough to start the reader from.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityHelper.openMedia(room, log);

        Intent reader = shadowOf(room).getNextStartedActivity();
        LongMessageActivity activity = Robolectric.buildActivity(LongMessageActivity.class, reader).setup().get();
        TextView message = (TextView) activity.findViewById(R.id.message);
        // Up to 200 rounds of 20 ms, about 4 seconds, for the reader to load the text; the loop
        // stops as soon as any text appears.
        for (int i = 0; i < 200 && message.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(text, message.getText().toString());

        assertTrue(message.performLongClick());
        AlertDialog copy = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press dialog is the copy entry.
        shadowOf(copy).clickOnItem(0);
        // The click is handled only once the looper runs, so the clipboard is read after it.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
