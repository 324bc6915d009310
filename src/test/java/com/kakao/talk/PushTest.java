package com.kakao.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.kakao.talk.activity.IncomingMessageActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.setting.AlertSettingsActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.C2dmManager;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.chatroom.ToggleState;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.LocoClient2;
import com.kakao.talk.loco.LocoPacket;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.push.PushAgent;

/**
 * The push channels from a registered start against the stand-ins: a message written while the
 * app is not connected to the messaging server comes over the push broker into its room with its
 * unread count and shows in the popup (not once the popup is turned off), whose View opens the
 * room, and the count outlasts the chat-list sync when the app comes back; the C2DM and carrier
 * push registrations reach the server with their tokens, and messages on these channels are taken
 * into the room; the ten-minute alarm reaches AlarmReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class PushTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    @Before
    public void newProcess() {
        MainTabActivityTest.forgetTabSync();
    }

    @After
    public void endApp() {
        // The number is cleared before the app ends, so each test registers with its own.
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void messageWrittenWhileAsleepComesOverThePushBrokerAndPopsUpWhereViewOpensTheRoom() throws Exception {
        long alice = Start.http.addAccount("01044440001", "alice", "Alice");
        Activity main = register("01044440002", alice);
        // The first-run time is used as this app's user id: it is the member id and the push topic
        // suffix.
        long me = AppPreferences.getInstance().getFirstRunTime();
        LocoClient2 aliceApp = loggedIn(alice);
        fallAsleep(me);
        // The answer's bb field is read as the new chat's id.
        long chatId = request(aliceApp, new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE).putMemberIds(new long[]{me})
                .putPushAlert(true).putNoSeen(false).putMessage("see you at ten").build()).getLong(SecureStrings.bb);

        // The room appears only after the push is taken in, so both its existence and its count of
        // one are awaited.
        Start.await(() -> room(chatId) != null && room(chatId).getUnreadCount() == 1);
        assertEquals("see you at ten", room(chatId).getLastMessage());

        // The main screen starts the incoming screen, which in turn starts the popup.
        Activity incoming = Start.open(Start.settle(main).intent);
        Activity popup = Start.open(Start.settle(incoming).intent);
        assertEquals("Alice", ((TextView) popup.findViewById(R.id.top_title)).getText().toString());
        assertEquals("see you at ten", ((TextView) popup.findViewById(R.id.message)).getText().toString());
        popup.findViewById(R.id.view).performClick();
        // View starts an intermediate screen, and that screen starts the chat room.
        Activity control = Start.open(Start.settle(popup).intent);
        Intent opened = Start.settle(control).intent;
        assertEquals(ChatRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chatId, opened.getLongExtra("chatRoomId", 0));

        // the popup turned off in the alert settings and the app in the background: the next message only goes into the room
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AlertSettingsActivity.class)).findViewById(R.id.toast).performClick();
        fallAsleep(me);
        // Stopping the main screen puts the app in the background, so the popup path is the one
        // under test.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        request(aliceApp, new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).putMessage("are you there?").build());
        Start.await(() -> "are you there?".equals(room(chatId).getLastMessage()));
        // The latch is queued behind the push handling on the same handler. Once it counts down,
        // the message has been taken in, and the unread count can be read.
        CountDownLatch taken = new CountDownLatch(1);
        PushMessageManager.getInstance().getHandler().post(taken::countDown);
        assertTrue(taken.await(10, TimeUnit.SECONDS));
        assertEquals(2, room(chatId).getUnreadCount());
        // This drains every started activity. None of them may be the popup while it is turned
        // off.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(IncomingMessageActivity.class.getName(), started.getComponent().getClassName());
        }
        // back in the app: it logs in again and syncs the chat list (its merge replaces the room list); the count stays
        List<?> rooms = ChatRoomManager.getInstance().getRooms();
        // This lifts the block set by fallAsleep so the app can reconnect on resume.
        LocoClient.getInstance().setBlockedUntil(0);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Start.await(() -> Start.messaging.isConnected(me) && ChatRoomManager.getInstance().getRooms() != rooms);
        assertEquals(2, room(chatId).getUnreadCount());
        aliceApp.release();
    }

    @Test
    public void c2dmAndCarrierPushRegisterTheirTokensWithTheServerAndTakeInMessages() throws Exception {
        String phone = "01044440004";
        long bob = Start.http.addAccount("01044440003", "bob", "Bob");
        register(phone, bob);
        long me = AppPreferences.getInstance().getFirstRunTime();
        // the config of a server that offers carrier push; the next wake-up registers both channels
        PushManager.getInstance().setPushToken("carrier-app-id");
        PushManager.getInstance().setAvailabilityOnDemand(ToggleState.Enabled);
        // Advancing the main looper by one keep-alive interval triggers the wake-up that registers
        // both channels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServerConfig.getKeepAliveInterval()));
        Start.await(() -> Start.http.setting(phone, SecureStrings.C2DM_TOKEN_PARAM) != null
                && Start.http.setting(phone, SecureStrings.KEY_AOM_TOKEN) != null);
        assertEquals(C2dmManager.getInstance().getToken(), Start.http.setting(phone, SecureStrings.C2DM_TOKEN_PARAM));
        assertEquals(PushManager.getInstance().getAomToken(), Start.http.setting(phone, SecureStrings.KEY_AOM_TOKEN));

        // the server hands what the asleep app misses to these channels
        BlockingQueue<Map<String, Object>> handedOff = new LinkedBlockingQueue<Map<String, Object>>();
        // Messages the server cannot deliver to the sleeping app are queued here, so the test can
        // hand each one to a push channel.
        Start.messaging.setOfflinePush((userId, body) -> handedOff.add(body));
        try {
            Application app = RuntimeEnvironment.getApplication();
            LocoClient2 bobApp = loggedIn(bob);
            fallAsleep(me);
            long chatId = request(bobApp, new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE).putMemberIds(new long[]{me})
                    .putPushAlert(true).putNoSeen(false).putMessage("by carrier").build()).getLong(SecureStrings.bb);
            PushAgent.deliverCarrierMessage(app, app.getPackageName(), me, new JSONObject(handedOff.poll(20, TimeUnit.SECONDS)).toString());
            Start.await(() -> room(chatId) != null && "by carrier".equals(room(chatId).getLastMessage()));

            request(bobApp, new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).putMessage("by c2dm").build());
            PushAgent.deliverC2dmMessage(app, app.getPackageName(), me, new JSONObject(handedOff.poll(20, TimeUnit.SECONDS)).toString());
            Start.await(() -> "by c2dm".equals(room(chatId).getLastMessage()));
            bobApp.release();
        } finally {
            // This restores delivery over the push broker, so later tests are not left with the
            // queue handler.
            Start.handOffToBroker();
        }
    }

    @Test
    public void tenMinuteAlarmReachesAlarmReceiverWhichCountsIdleTimeWhileTheScreenIsOff() throws Exception {
        Start.launch(2);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 10 * 60 * 1000 ms is the ten-minute interval.
        assertEquals(10 * 60 * 1000L, alarm.getIntervalMs());

        // The screen goes off before the alarm fires, so the firing counts as idle time: exactly
        // one interval.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10 * 60 * 1000L, GlobalApplication.getInstance().getIdleTime());
    }

    /**
     * A first run registered through the screens, the number's account on the server with the
     * friend; returns the main screen once the app is logged in and subscribed to its push topic.
     */
    static Activity register(String phone, long friend) throws Exception {
        Start.http.addAccount(phone, "u" + phone, "Robin");
        Start.http.addFriend(phone, friend);
        Start.phone = phone;
        List<Activity> screens = Start.launch(10);
        long me = AppPreferences.getInstance().getFirstRunTime();
        // Exactly one subscriber on the user's topic means the push connection is up and not
        // duplicated.
        Start.await(() -> LocoClient.getInstance().isLoggedIn() && Start.push.subscribers("/topic/user/" + me) == 1
                && FriendManager.getInstance().getFriend(friend) != null);
        // The last screen launched is returned as the main screen.
        return screens.get(screens.size() - 1);
    }

    /** The app falls asleep: its messaging connection is gone (and stays so), its push connection stays. */
    static void fallAsleep(long me) throws Exception {
        if (Start.messaging.isConnected(me)) {
            // Releasing only an open connection avoids releasing twice.
            LocoClient.getInstance().release();
        }
        // A block until Long.MAX_VALUE keeps the client from reconnecting until a test lifts it.
        LocoClient.getInstance().setBlockedUntil(Long.MAX_VALUE);
        Start.await(() -> !Start.messaging.isConnected(me));
    }

    /** Another member's app, logged in to the messaging stand-in. */
    static LocoClient2 loggedIn(long userId) throws Exception {
        Start.messaging.addUser(userId, "session-" + userId);
        LocoClient2 client = new LocoClient2();
        client.connect("127.0.0.1", Start.messaging.getCarriagePort(), true);
        assertTrue(client.tryConnect());
        // Both the session key and the device id are derived from the user id, matching the
        // session registered at addUser.
        request(client, new LocoPacketBuilder(PacketMethod.LOGIN).putSessionKey("session-" + userId).putDeviceUuid("device-" + userId).build());
        return client;
    }

    static ReadableObject request(LocoClient2 client, LocoPacket packet) throws Exception {
        final List<Object> answers = new CopyOnWriteArrayList<Object>();
        client.send(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what == 2 are taken as answers; all others are ignored.
                if (msg.what == 2) {
                    answers.add(msg.obj);
                }
            }
        }, packet, 20000);
        // The handler runs on the main looper, which await idles, so the answer arrives while
        // waiting.
        Start.await(() -> !answers.isEmpty());
        // Only the first answer is returned.
        return (ReadableObject) answers.get(0);
    }

    static ChatRoom room(long chatId) {
        return ChatRoomManager.getInstance().getRoom(chatId);
    }
}
