package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.Start;
import com.kakao.talk.activity.chat.ChatRoomActivityTest.Inbox;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.LocoClient2;
import com.kakao.talk.loco.LocoEvent;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ServerUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Tests of the chat room's jobs from a registered start: the app is registered through its screens
 * against the stand-ins (Start), logged in to the messaging stand-in, with a second member who
 * writes to it from a connection of his own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
abstract class RegisteredRoom {
    // The servers start once for the whole class, so accounts and rooms made by one test are still
    // there for the next one.
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Before
    public void newProcess() {
        // Runs before each test, so tab sync state left by the test before does not carry into
        // this one.
        MainTabActivityTest.forgetTabSync();
    }

    /** The second member, the user's id, their room and its open screen (openBobsRoom). */
    Member bob;
    long me;
    long chatId;
    ActivityController<ChatRoomActivity> controller;
    ChatRoomActivity room;

    /**
     * Registers the number prefix + "0" with Bob (prefix + "1") as its friend; Bob writes the text to
     * the user, and the user opens that room.
     */
    final void openBobsRoom(String prefix, String text) throws Exception {
        // Bob's account has to exist before register, because the user's account lists Bob's id as
        // a friend.
        bob = new Member(prefix + "1", "Bob");
        // The two numbers differ only in their last digit, so each test needs its own prefix to
        // keep its accounts apart on the shared servers.
        me = register(prefix + "0", bob.id);
        chatId = bob.createRoom(text, me);
        // Bob has written the first message, so the room already exists on the server when open
        // starts waiting for it.
        controller = open(chatId);
        room = controller.get();
    }

    /** Ends the app; the rooms and logs the managers keep in statics go with it. */
    @After
    public void endApp() throws Exception {
        // Controller and bob stay null when a test fails before openBobsRoom, or never calls it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (bob != null) {
            bob.close();
        }
        // Teardown runs in this order: the phone is cleared, then the room state is dropped, and
        // only then does the app end.
        Start.phone = null;
        RegisteredStart.dropRoomState();
        Start.end();
    }

    /** Registers the number through the screens with the given friends; returns the user's id. */
    static long register(String phone, long... friends) throws Exception {
        // a device with its storage mounted and room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The block counts are 100000 in total with 90000 free and 90000 available, so 90% of the
        // mounted storage is free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        // whose player plays any sound file for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Each number gets the login "me" + number, for example "me01000000000".
        Start.http.addAccount(phone, "me" + phone, "Me");
        for (long friend : friends) {
            Start.http.addFriend(phone, friend);
        }
        Start.phone = phone;
        Start.launch(10);
        // Register returns only once the app is logged in to the messaging server.
        await(LocoClient.getInstance()::isLoggedIn);
        // The user's id is read from the first-run-time preference.
        return AppPreferences.getInstance().getFirstRunTime();
    }

    /** Opens the room as the chats tab does and waits until the room has answered its sync. */
    static ActivityController<ChatRoomActivity> open(long chatId) throws Exception {
        // The intent is built only after the app's ChatRoomManager knows the room.
        await(() -> ChatRoomManager.getInstance().getRoom(chatId) != null);
        Intent intent = com.kakao.talk.util.IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId);
        // The intent names the screen class, which can be any subclass of ChatRoomActivity, so the
        // class is loaded from the intent's component.
        @SuppressWarnings("unchecked")
        Class<? extends ChatRoomActivity> type = (Class<? extends ChatRoomActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<ChatRoomActivity> controller = (ActivityController<ChatRoomActivity>) Robolectric.buildActivity(type, intent).setup();
        // Setup runs the activity up to resumed; this idle then runs the work it posted, up to 100
        // ms of looper time.
        idle();
        return controller;
    }

    /** Picks the option of the "+" menu and answers the screen it starts with the given result. */
    static void attach(ChatRoomActivity room, int option, Intent result) {
        room.findViewById(com.kakao.talk.orange.chaosland.R.id.plus_icon).performClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Menu items are matched by their text against the option's string.
            if (room.getString(option).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle();
        // The screen the item started is answered with RESULT_OK and the given data, as if the
        // user had chosen there.
        Intent picker = shadowOf(room).getNextStartedActivity();
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
    }

    /** The log the server stored in the room from the author with the type, once it is there. */
    static Map<String, Object> awaitLog(long chatId, long author, ChatType type) throws Exception {
        // The one-slot array lets the lambda hand the log out. When several logs match, the last
        // one in the list wins.
        Map<String, Object>[] found = new Map[1];
        await(() -> {
            List<Map<String, Object>> logs = Start.messaging.getLogs(chatId);
            for (Map<String, Object> log : logs) {
                // Values are read as Number so that both Integer and Long stored values compare.
                if (((Number) log.get(SecureStrings.AUTHOR_ID)).longValue() == author
                        && ((Number) log.get(SecureStrings.CHAT_TYPE)).intValue() == type.getValue()) {
                    found[0] = log;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static long logId(Map<String, Object> log) {
        return ((Number) log.get(SecureStrings.LOG_ID)).longValue();
    }

    /** The row of the room's list that shows the log, once it is there (laid out, not shown). */
    static android.view.View awaitRow(ChatRoomActivity room, long logId, ChatType type) throws Exception {
        android.view.View[] row = new android.view.View[1];
        await(() -> {
            ListView list = (ListView) room.findViewById(android.R.id.list);
            ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                ChatListViewItem item = adapter.getItem(i);
                if (item.getChatLog() != null && item.getChatLog().getId() == logId && item.getChatLog().getType() == type) {
                    // With a null convertView the adapter builds a fresh row that is not attached
                    // to the list.
                    row[0] = adapter.getView(i, null, list);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    static void idle() {
        // In PAUSED mode this moves the main looper's clock 100 ms ahead and runs the tasks that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (real time passing for the network threads) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The wait is 60 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 60000;
        boolean holds;
        // The condition is checked before any step, so one that already holds returns at once. The
        // last result is kept for the assert instead of being asked for again.
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle();
            // The network threads run in real time, so the sleep gives them time to make progress
            // between looper steps.
            Thread.sleep(30);
        }
        assertTrue(holds);
    }

    /** A second user of the stand-ins, logged in to the messaging server on a connection of his own. */
    static final class Member {
        final long id;
        final LocoClient2 client = new LocoClient2();
        /**
         * Answers holds replies to this member's requests; pushes holds what the server sends
         * unasked.
         */
        final Inbox answers = new Inbox();
        final Inbox pushes = new Inbox();

        Member(String phone, String name) throws Exception {
            id = Start.http.addAccount(phone, name.toLowerCase(), name);
            // The session key "session-" + id is the one the login below sends.
            Start.messaging.addUser(id, "session-" + id);
            client.connect("127.0.0.1", Start.messaging.getCarriagePort(), true);
            assertTrue(client.tryConnect());
            client.addListener2(pushes);
            ReadableObject login = request(new LocoPacketBuilder(PacketMethod.LOGIN).putSessionKey("session-" + id)
                    .putDeviceUuid("device-" + id));
            // The server must have logged this connection in as this member.
            assertTrue(login.getLong("userId") == id);
        }

        ReadableObject request(LocoPacketBuilder packet) throws Exception {
            client.send(answers, packet.build(), 20000);
            // Requests go one at a time, and the reply taken is the next one in answers.
            return (ReadableObject) answers.next(2).obj;
        }

        /** Makes a room with the others by writing the text into it; returns its id. */
        long createRoom(String text, long... others) throws Exception {
            // Others are the members besides Bob, here the user's id.
            return request(new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE).putMemberIds(others)
                    .putPushAlert(true).putNoSeen(false).putMessage(text)).getLong(SecureStrings.bb);
        }

        /** Writes a message of the type with the attachment; returns its log id. */
        long write(long chatId, ChatType type, String text, JSONObject attachment) throws Exception {
            LocoPacketBuilder packet = new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).putChatType(type).putMessage(text);
            // A null attachment sends a plain text message.
            if (attachment != null) {
                packet.putExtra(attachment);
            }
            return request(packet).getReadableObject(SecureStrings.CHAT_LOG_KEY).getLong(SecureStrings.LOG_ID);
        }

        /** Uploads a file as the app does; returns the attachment of a message that carries it. */
        JSONObject upload(File file, ContentType contentType) throws Exception {
            UploadItem item = new UploadItem(contentType);
            item.file = file;
            Inbox answer = new Inbox();
            ChatRequestSender.sendMediaMessage(answer, item, contentType);
            // The upload answer carries the stored path; the message's attachment carries the full
            // raw media URL built from it.
            String path = ((JSONObject) answer.next(2).obj).getString(SecureStrings.MEDIA_PATH);
            return new JSONObject().put(SecureStrings.MEDIA_URL, ServerUrls.rawMediaUrl(path));
        }

        /** The next log pushed to this member (MSG). */
        ReadableObject nextMessage() throws Exception {
            // Loops until a MESSAGE event arrives; every other pushed event is dropped.
            while (true) {
                LocoEvent event = (LocoEvent) pushes.next(0).obj;
                if (event.getPacketType() == PacketMethod.MESSAGE) {
                    return event.getResponseBody().getReadableObject(SecureStrings.CHAT_LOG_KEY);
                }
            }
        }

        void close() {
            client.release();
        }
    }
}
