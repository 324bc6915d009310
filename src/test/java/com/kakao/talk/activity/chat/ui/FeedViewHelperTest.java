package com.kakao.talk.activity.chat.ui;

import static org.junit.Assert.assertEquals;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.InviteType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.InviteMessageBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The text of the room's feed rows: who invited whom, who left.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedViewHelperTest {
    static final long ME = 8101L;
    static final long INVITER = 8102L;
    static final long GUEST = 8103L;

    @Before
    public void signedIn() {
        // The user's id is kept under the first-run-time preference, so ME is who the helper
        // treats as the user.
        AppPreferences.getInstance().setFirstRunTime(ME);
    }

    /**
     * Builds a feed log whose members are named "user" + id, for example "user8103".
     */
    private static ChatLog feed(long author, InviteType type, long... memberIds) throws Exception {
        JSONArray members = new JSONArray();
        for (long id : memberIds) {
            members.put(new JSONObject().put(SecureStrings.KEY_USER_ID, id).put(SecureStrings.KEY_NICKNAME, "user" + id));
        }
        // Feed type 1 is an invite; every other InviteType is written as 2.
        int value = type == InviteType.INVITE ? 1 : 2;
        ChatLog log = new ChatLog();
        log.setType(ChatType.Feed);
        log.setUserId(author);
        log.setMessage(new JSONObject().put(SecureStrings.KEY_FEED_TYPE, value).put(SecureStrings.KEY_MEMBERS, members).toString());
        return log;
    }

    @Test
    public void inviteByMeNamesTheGuests() throws Exception {
        // A null room is enough when the user is the author.
        String text = new FeedViewHelper(null, feed(ME, InviteType.INVITE, GUEST)).getDisplayText();
        assertEquals(InviteMessageBuilder.buildSelfInviteMessage(new String[]{"user" + GUEST}), text);
    }

    @Test
    public void inviteOfMeByAnotherSaysYou() throws Exception {
        ChatRoom room = new ChatRoom(1L, ME, new long[]{INVITER});
        String text = new FeedViewHelper(room, feed(INVITER, InviteType.INVITE, ME, GUEST)).getDisplayText();
        // When the room does not know the inviter, the expected name is empty, the same as the
        // helper's.
        String inviter = room.getMember(INVITER) == null ? "" : room.getMember(INVITER).getDisplayName();
        assertEquals(InviteMessageBuilder.buildInviteMessage(inviter, new String[]{"user" + GUEST}, true), text);
    }

    @Test
    public void leaveNamesWhoLeft() throws Exception {
        String text = new FeedViewHelper(null, feed(GUEST, InviteType.LEAVE, GUEST)).getDisplayText();
        assertEquals("user" + GUEST + " " + RuntimeEnvironment.getApplication().getString(
                com.kakao.talk.orange.chaosland.R.string.text_for_leave), text);
    }

    @Test
    public void brokenFeedShowsNothing() {
        ChatLog log = new ChatLog();
        log.setType(ChatType.Feed);
        log.setMessage("not json");
        // A message that is not JSON gives empty text and throws nothing.
        assertEquals("", new FeedViewHelper(null, log).getDisplayText());
    }
}
