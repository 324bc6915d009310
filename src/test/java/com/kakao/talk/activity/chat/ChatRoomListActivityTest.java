package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.loco.LocoClient2;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.orange.chaosland.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The chats tab of a registered start: a friend's one-to-one room, which has no title, arrives while
 * the tab is shown, shows the friend's name and opens on a tap, and the reply written in the room
 * becomes the room's last message in the tab; a plus friend's room is named and opens as a plus room.
 */
public class ChatRoomListActivityTest extends RegisteredStart {
    /**
     * The room arrives from a second messaging client logged in as Alice, so the tab must already
     * be showing when it comes in.
     */
    @Test
    public void friendsRoomShowsHisNameAndTheReplyAsLastMessage() throws Exception {
        String phone = "01012340001";
        long me = RegisteredStart.http().addAccount(phone, "chats-me", "Me");
        long alice = RegisteredStart.http().addAccount("01012340002", "chats-alice", "Alice");
        // Alice becomes Me's friend, so the untitled one-to-one room can be shown under her name
        // at 55.
        RegisteredStart.http().addFriend(phone, alice);
        // The session key must be registered before the LOGIN at 47, which presents it.
        RegisteredStart.messaging().addUser(alice, "session-chats-alice");
        MainTabActivity main = RegisteredStart.launch(phone);
        // the tab is shown before the room arrives
        main.getTabHost().setCurrentTab(1);
        ChatRoomListActivity chats = (ChatRoomListActivity) main.getLocalActivityManager().getActivity("chats");
        ListView list = chats.getListView();
        ChatRoomActivityTest.Inbox answers = new ChatRoomActivityTest.Inbox();
        LocoClient2 other = new LocoClient2();
        other.connect("127.0.0.1", RegisteredStart.messaging().getCarriagePort(), true);
        other.tryConnect();
        other.send(answers, new LocoPacketBuilder(PacketMethod.LOGIN)
                .putSessionKey("session-chats-alice").putDeviceUuid("device-alice").build(), 20000);
        // Waits on the inbox for the answer to LOGIN before writing, so CREATE_AND_WRITE goes out
        // on a logged-in connection.
        answers.next(2);
        other.send(answers, new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE)
                .putMemberIds(new long[]{me}).putPushAlert(true).putNoSeen(false).putMessage("hello from alice").build(), 20000);
        answers.next(2);

        // The room arrives asynchronously, so the count is polled; exactly 1 means one room and
        // nothing else.
        RegisteredStart.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Alice", text(list, R.id.name));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RegisteredStart.await(() -> shadowOf(chats).peekNextStartedActivity() != null);
        Intent opened = shadowOf(chats).getNextStartedActivity();
        // Robolectric only records a started activity, so the recorded intent is built into a live
        // room here.
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, opened).setup();
        ((EditText) room.get().findViewById(R.id.input_box)).setText("my reply");
        room.get().findViewById(R.id.send).performClick();
        // Polls row 0 afresh each time, because the tab's list updates after the reply is sent.
        RegisteredStart.await(() -> "my reply".equals(text(list, R.id.message)));
        // The room and Alice's client are closed so nothing carries over into the next test.
        room.pause().stop().destroy();
        other.release();
    }

    @Test
    public void plusFriendsRoomIsNamedAndOpensAsAPlusRoom() throws Exception {
        String phone = "01012340011";
        long me = RegisteredStart.http().addAccount(phone, "chats-plus-me", "Me");
        // The first of the plus friends the http server already knows; 79 expects its name to be
        // "Corner Coffee".
        long plus = RegisteredStart.http().plusFriendIds().get(0);
        MainTabActivity main = RegisteredStart.launch(phone);
        // The plus friend's service writes to Me directly, so no second client is needed here.
        RegisteredStart.messaging().writeFromService(plus, me, com.kakao.talk.config.ChatType.Text.getValue(), "welcome", null);
        main.getTabHost().setCurrentTab(1);
        ChatRoomListActivity chats = (ChatRoomListActivity) main.getLocalActivityManager().getActivity("chats");
        ListView list = chats.getListView();
        RegisteredStart.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Corner Coffee", text(list, R.id.name));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RegisteredStart.await(() -> shadowOf(chats).peekNextStartedActivity() != null);
        assertEquals(PlusChatRoomActivity.class.getName(), shadowOf(chats).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a fresh view for row 0 on every call, so it reflects the adapter's current data even
     * if the list has not been laid out.
     */
    private static String text(ListView list, int id) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
