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

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Map;

/**
 * Media messages from an open room of a registered start against the stand-ins: each goes out with
 * its type and attachment, reaches the other member as such, and its row opens what it carries.
 */
public class ChatRoomMediaTest extends RegisteredRoom {
    /** A file of the app's own resources (a PNG picture), copied to a file of its own. */
    static File picture() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        FileUtils.copyFile(new File("src/main/res/drawable/loading_frame.png"), file);
        return file;
    }

    @Test
    public void photoArrivesAsAPhotoAndItsRowOpensTheImage() throws Exception {
        openBobsRoom("0105550100", "hi");

        attach(room, R.string.text_for_photo_album, new Intent().setData(Uri.fromFile(picture())));

        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Photo);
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
        await(() -> cachedFile(room, theirs) != null);
        row.findViewById(R.id.image).performClick();
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        assertNotNull("their photo opens", shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void voiceMessageSentAndPlayed() throws Exception {
        openBobsRoom("0105550101", "hi");
        File voice = File.createTempFile("voice", ".m4a");
        FileUtils.writeByteArrayToFile(voice, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        attach(room, R.string.text_for_audio_capture, new Intent().setData(Uri.fromFile(voice)));
        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Audio);
        assertEquals(ChatType.Audio.getValue(), pushedTo(bob, logId(sent)).getInt(SecureStrings.CHAT_TYPE));

        // Bob's voice message is downloaded when tapped, then played.
        long theirs = bob.write(chatId, ChatType.Audio, "", bob.upload(voice, ContentType.Audio));
        View row = awaitRow(room, theirs, ChatType.Audio);
        row.findViewById(R.id.audio_icon).performClick();
        await(() -> VoicePlayer.getInstance().isPlaying() && VoicePlayer.getInstance().getPosition() == theirs);
        assertNotNull(cachedFile(room, theirs));
        VoicePlayer.getInstance().stop();
    }

    @Test
    public void contactSentAndItsCardShownFromTheRow() throws Exception {
        openBobsRoom("0105550102", "hi");
        File card = File.createTempFile("card", ".vcf");
        FileUtils.writeStringToFile(card, "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Doe;Jane\r\nFN:Jane Doe\r\nTEL;CELL:01012345678\r\nEND:VCARD\r\n", "UTF-8");

        attach(room, R.string.text_for_contact, new Intent().setData(Uri.fromFile(card)));
        Map<String, Object> sent = awaitLog(chatId, me, ChatType.Contact);
        ReadableObject pushed = pushedTo(bob, logId(sent));
        assertEquals(ChatType.Contact.getValue(), pushed.getInt(SecureStrings.CHAT_TYPE));
        assertEquals("Jane Doe", new JSONObject(pushed.getString(SecureStrings.ATTACHMENT)).getString("name"));

        View row = awaitRow(room, logId(sent), ChatType.Contact);
        assertEquals("Jane Doe", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.contact).performClick();
        String input = ((EditText) room.findViewById(R.id.input_box)).getText().toString();
        assertTrue(input, input.contains("Jane Doe") && input.contains("01012345678"));

        // Bob's card is fetched from its address when tapped.
        long theirs = bob.write(chatId, ChatType.Contact, "", bob.upload(card, ContentType.Contact).put("name", "Jane"));
        awaitRow(room, theirs, ChatType.Contact).findViewById(R.id.contact).performClick();
        await(() -> cachedFile(room, theirs) != null);
    }

    @Test
    public void longMessageViewAllDownloadsAndShowsTheWholeText() throws Exception {
        openBobsRoom("0105550103", "hi");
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
        ReadableObject pushed = member.nextMessage();
        while (pushed.getLong(SecureStrings.LOG_ID) != logId) {
            pushed = member.nextMessage();
        }
        return pushed;
    }

    static File cachedFile(ChatRoomActivity room, long logId) {
        for (Object item : room.getChatRoom().getChatLogs()) {
            if (item instanceof ChatLog && ((ChatLog) item).getId() == logId) {
                return ((ChatLog) item).getCachedFile();
            }
        }
        return null;
    }
}
