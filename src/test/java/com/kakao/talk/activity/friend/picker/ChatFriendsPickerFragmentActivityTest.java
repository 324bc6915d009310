package com.kakao.talk.activity.friend.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.IntentParser;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.widget.ExpandableListWidget;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import com.kakao.talk.activity.main.MainTabActivityTest;

/**
 * The friend pickers of a registered start sending through the server: a plus friend recommended
 * to a chosen friend (a friend's update meanwhile leaves the picker working) and a link shared
 * from another app to a chosen friend land in a room with him, which the picker then opens.
 */
public class ChatFriendsPickerFragmentActivityTest extends RegisteredStart {
    @Test
    public void plusFriendRecommendedToAFriendReachesHisRoom() throws Exception {
        String phone = "01034560001";
        long me = RegisteredStart.http().addAccount(phone, "viral-me", "Me");
        long bob = RegisteredStart.http().addAccount("01034560002", "viral-bob", "Bob");
        RegisteredStart.http().addFriend(phone, bob);
        RegisteredStart.launch(phone);
        RegisteredStart.await(() -> FriendManager.getInstance().getFriend(bob) != null);
        // The first plus friend the fake server offers is the one recommended. The attachment's
        // description is checked against it below.
        long cafe = RegisteredStart.http().plusFriendIds().get(0);
        Activity picker = RegisteredStart.open(IntentUtils.viralPickerIntent(RuntimeEnvironment.getApplication(), 4242L, cafe));
        // a friend's update before any row was tapped
        NotificationCenter.getInstance().notifyWithData(FriendManager.FRIEND_UPDATED, Long.valueOf(bob));

        tapFriend(picker, "Bob");
        picker.findViewById(R.id.done).performClick();
        RegisteredStart.await(picker::isFinishing);
        // The viral picker hands the room back as its result, while the link picker starts the
        // room instead. A missing extra gives room 0, and then there are no logs to read.
        long chatId = shadowOf(picker).getResultIntent().getLongExtra("chatRoomId", 0L);
        List<Map<String, Object>> logs = RegisteredStart.messaging().getLogs(chatId);
        // The first log of the new room must be the recommendation sent by the user.
        assertEquals(ChatType.PlusViral.getValue(), logs.get(0).get(SecureStrings.CHAT_TYPE));
        assertEquals(me, logs.get(0).get(SecureStrings.AUTHOR_ID));
        assertEquals("Corner Coffee", new JSONObject((String) logs.get(0).get(SecureStrings.ATTACHMENT)).getString(SecureStrings.KEY_DESCRIPTION));
        assertTrue(RegisteredStart.messaging().getMembers(chatId).contains(bob));
    }

    @Test
    public void linkSharedFromAnotherAppReachesTheChosenFriend() throws Exception {
        String phone = "01034560011";
        RegisteredStart.http().addAccount(phone, "link-me", "Me");
        long bob = RegisteredStart.http().addAccount("01034560012", "link-bob", "Bob");
        RegisteredStart.http().addFriend(phone, bob);
        RegisteredStart.launch(phone);
        RegisteredStart.await(() -> FriendManager.getInstance().getFriend(bob) != null);
        // The query parameters are URL-encoded, so msg "Look+at+this" arrives as the "Look at
        // this" checked below.
        Intent share = new Intent(Intent.ACTION_SEND, Uri.parse(
                "kakaolink://sendurl?msg=Look+at+this&url=http%3A%2F%2Fnews.example%2F1&appid=com.other&appver=1.0&appname=Other"));
        Activity picker = RegisteredStart.open(new IntentParser(share).createIntent(RuntimeEnvironment.getApplication()));

        tapFriend(picker, "Bob");
        picker.findViewById(R.id.done).performClick();
        RegisteredStart.await(picker::isFinishing);
        Intent room = shadowOf(picker).getNextStartedActivity();
        long chatId = room.getLongExtra("chatRoomId", 0L);
        Map<String, Object> log = RegisteredStart.messaging().getLogs(chatId).get(0);
        assertEquals(ChatType.KakaoLink.getValue(), log.get(SecureStrings.CHAT_TYPE));
        assertEquals("Look at this", log.get(SecureStrings.MESSAGE));
        assertTrue(RegisteredStart.messaging().getMembers(chatId).contains(bob));
    }

    /** Checks the friend's row in the picker's friend list. */
    public static void tapFriend(Activity picker, String name) throws InterruptedException {
        // The list fills asynchronously, so the test waits for the row and then looks up its
        // position again.
        RegisteredStart.await(() -> position(picker, name) >= 0);
        ListView list = ((ExpandableListWidget) picker.findViewById(R.id.add_friends_list)).getListView();
        int position = position(picker, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static int position(Activity picker, String name) {
        ExpandableListWidget widget = (ExpandableListWidget) picker.findViewById(R.id.add_friends_list);
        // A missing widget, list or adapter gives -1 rather than an exception, so the wait can
        // poll before the picker is laid out.
        ListView list = widget == null ? null : widget.getListView();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows without a name view are skipped.
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            if (row != null && name.equals(row.getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
