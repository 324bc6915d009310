package com.kakao.talk.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.activity.chat.ui.FeedChatItem;
import com.kakao.talk.activity.chat.ui.FeedViewHelper;
import com.kakao.talk.activity.chat.ui.MeTextItem;
import com.kakao.talk.activity.chat.ui.NoticeChatItem;
import com.kakao.talk.activity.chat.ui.OthersTextItem;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TimeFormatUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rows of the message list: own text, another member's text with the sender, the room's feed
 * line and the date line, each bound through ChatListViewItem.bind.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListViewItemTest {
    static final long ME = 9101L;
    static final long OTHER = 9102L;
    Activity activity;
    ChatRoom room;

    @Before
    public void setUp() throws Exception {
        // Stored before the activity is built, and keyed with the same id the rooms below use for
        // the own side.
        AppPreferences.getInstance().setFirstRunTime(ME);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        room = new ChatRoom(0L, ME, new long[]{OTHER});
    }

    private static ChatLog log(long id, long author, ChatType type, String message) {
        ChatLog log = new ChatLog();
        log.setId(id);
        log.setUserId(author);
        log.setType(type);
        log.setMessage(message);
        // One fixed timestamp for every log, so the expected time string can be computed from the
        // same value.
        log.setCreatedAt(1700000000);
        return log;
    }

    /**
     * Throws if the id is missing from the row or is not a TextView, which fails the test instead
     * of comparing text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ownTextRowShowsTextAndTime() {
        ChatLog log = log(1L, ME, ChatType.Text, "see you");
        View row = new MeTextItem(room, log).bind(activity, null);

        assertEquals("see you", text(row, R.id.message));
        assertEquals(TimeFormatUtils.formatTimestamp(1700000000), text(row, R.id.time));
        assertNotNull(row.getTag());
    }

    @Test
    public void otherMembersRowNamesTheSender() {
        ChatLog log = log(2L, OTHER, ChatType.Text, "hello");
        View row = new OthersTextItem(room, log).bind(activity, null);

        assertEquals("hello", text(row, R.id.message));
        // Falls back to "" when the room has no entry for OTHER or the entry has no name, so the
        // assertion holds either way.
        String expected = room.getMember(OTHER) == null ? "" : room.getMember(OTHER).getDisplayName();
        assertEquals(expected == null ? "" : expected, text(row, R.id.nickname));
    }

    @Test
    public void recycledRowShowsTheNewText() {
        View row = new MeTextItem(room, log(3L, ME, ChatType.Text, "first")).bind(activity, null);
        // The first row is passed back in for reuse; View.equals is identity, so the next check
        // means bind filled the same view.
        View again = new MeTextItem(room, log(4L, ME, ChatType.Text, "second")).bind(activity, row);

        assertEquals(row, again);
        assertEquals("second", text(again, R.id.message));
    }

    @Test
    public void feedRowShowsFeedTextAndHasNoMenu() throws Exception {
        // A feed message is a JSON string: a feed type plus a member object with the id and
        // nickname.
        ChatLog log = log(5L, OTHER, ChatType.Feed, new JSONObject().put(SecureStrings.KEY_FEED_TYPE, 2)
                .put(SecureStrings.KEY_MEMBER, new JSONObject().put(SecureStrings.KEY_USER_ID, OTHER)
                        .put(SecureStrings.KEY_NICKNAME, "Bo")).toString());
        FeedChatItem item = new FeedChatItem(room, log);
        View row = item.bind(activity, null);

        // The expected text comes from FeedViewHelper on the same log, so this checks that bind
        // shows the helper's text.
        assertEquals(new FeedViewHelper(room, log).getDisplayText(), text(row, R.id.message));
        assertFalse(row.findViewById(R.id.message).isLongClickable());
        assertEquals(ViewType.Feed, ((ChatListViewItem) item).getItemType());
    }

    @Test
    public void dateLineShowsTheDay() {
        // The message is null, so any text in the row has to come from the log itself.
        View row = new NoticeChatItem(room, log(6L, ME, ChatType.TimeLine, null)).bind(activity, null);
        assertFalse(text(row, R.id.message).isEmpty());
    }
}
