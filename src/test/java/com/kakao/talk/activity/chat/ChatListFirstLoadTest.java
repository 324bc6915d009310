package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.kakao.talk.Start;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The first load of the main tabs after a registered start fetches the whole chat list over HTTP:
 * a room the account already has on the server is in the app's room list, and the fetch is marked
 * done.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class ChatListFirstLoadTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
        // The room helpers use ChatRoomActivityTest.server, so it points at the messaging server
        // Start runs.
        ChatRoomActivityTest.server = Start.messaging;
    }

    @After
    public void endApp() {
        // Cleared so a later launch does not reuse this number.
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void firstLoadFetchesTheRoomsTheAccountHas() throws Exception {
        Start.phone = "01024246868";
        // The room is made on the server before the launch, so only the first-load fetch can bring
        // it into the app.
        long me = Start.http.addAccount(Start.phone, "lee", "Lee");
        long other = Start.http.addAccount("01013579753", "park", "Park");
        Start.messaging.addUser(other, "session-park");
        ChatRoomActivityTest.Inbox answers = new ChatRoomActivityTest.Inbox();
        LocoClient2 park = ChatRoomActivityTest.connect("session-park", answers);
        long chatId = ChatRoomActivityTest.createRoom(park, answers, new long[]{me}, "welcome back");
        // Released before the launch, so no push from this member reaches the app.
        park.release();

        MainTabActivityTest.forgetTabSync();
        Start.launch(10);
        // The room is checked only after the flag is set, once the fetch is done.
        ChatRoomActivityTest.awaitTrue(() -> AppPreferences.getInstance().isFh());
        assertNotNull(ChatRoomManager.getInstance().getRoom(chatId));
    }
}
