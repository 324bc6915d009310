package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.activity.friend.picker.ConnectBroadcastFriendsPickerActivity;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.Emoticon;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.UserType;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.MergeRules;
import com.kakao.talk.db.model.chatroom.MetaType;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.LocoClient2;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.widget.ResizableImageSpan;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.messaging.MessagingServer;

/**
 * The chat room against the messaging stand-in on loopback: a typed text goes out and is shown
 * with the log id the server stored; a message the other member writes appears in the open room
 * and counts as unread once the room is closed; one written before the room opens is fetched when
 * it opens; a message deleted from the long-press menu stays
 * gone after the room is opened again; a send the server refuses shows the resend mark; a built-in
 * emoticon tapped in the panel goes into the input as an image; the alarm switched in a group's
 * information screen changes once the server has it; a stranger's room shows the spam-report bar,
 * whose block button blocks the stranger on the server; the long-press menu copies a message to
 * the clipboard and forwards it through the friend picker; an own message set as the notice is
 * kept by the server, shown in the room under the user's name and hidden for good.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatRoomActivityTest {
    static final long ME = 7101L;
    static final long OTHER = 7102L;
    static final long THIRD = 7103L;
    static final String PHONE_ME = "01011117101";
    static MessagingServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        if (System.getProperty("loco.host") == null) {
            System.setProperty("loco.host", "127.0.0.2");
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/standin-truststore.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        server = new MessagingServer(MessagingServer.tlsFromKeyStore());
        server.start();
        // the app logs in with its stored number, formatted for the account's country
        server.addUser(ME, PhoneNumberFormatter.formatNumber(PHONE_ME, "KR"));
        server.addUser(OTHER, "session-other");
        server.addUser(THIRD, "session-third");
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    @Before
    public void signedIn() {
        AppPreferences.getInstance().setCountryCode("KR");
        AppPreferences.getInstance().setEncryptedSession(PHONE_ME);
        AppPreferences.getInstance().setFirstRunTime(ME);
    }

    /** The stored rooms and logs are statics: the next test (or test class) starts without them. */
    @After
    public void dropAppState() throws Exception {
        RegisteredStart.dropRoomState();
    }

    @Test
    public void typedTextIsSentAndShownWithTheStoredLogId() throws Exception {
        // A friend without a room yet: the room is made by the first message.
        Intent intent = IntentUtils.friendChatIntent(RuntimeEnvironment.getApplication(), OTHER, UserType.USER_TYPE_USER);
        ActivityController<ChatRoomActivity> controller = open(intent);
        ChatRoomActivity room = controller.get();

        EditText input = (EditText) room.findViewById(R.id.input_box);
        input.setText("hello from the room");
        ((Button) room.findViewById(R.id.send)).performClick();

        Map<String, Object> stored = awaitStoredLog("hello from the room");
        long logId = ((Long) stored.get(SecureStrings.LOG_ID)).longValue();
        ChatListViewItem row = awaitRow(room, logId);
        assertNotNull("row with the server's log id", row);
        assertTrue(room.getChatRoomId() > 0);
        assertEquals("", input.getText().toString());
        // The sent row is a normal row, no sending row is left.
        assertEquals(0, room.getChatRoom().getExtraItems().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void pushedMessageAppearsInOpenRoomAndIsUnreadOnceClosed() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME}, "first words");
        saveLocalRoom(chatId, OTHER);

        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        ChatRoomActivity room = controller.get();
        long logId = write(other, answers, chatId, "are you there?");
        assertNotNull("pushed message shown", awaitRow(room, logId));
        controller.pause().stop().destroy();

        write(other, answers, chatId, "hello?");
        ChatRoom closed = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            closed = ChatRoomManager.getInstance().getRoom(chatId);
            if (closed != null && closed.getUnreadCount() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(closed);
        assertTrue("unread in the room list", closed.getUnreadCount() > 0);
        other.release();
    }

    @Test
    public void messageWrittenBeforeTheRoomOpensIsFetchedWhenItOpens() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME}, "written while away");
        saveLocalRoom(chatId, OTHER);

        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        List<Map<String, Object>> logs = server.getLogs(chatId);
        long logId = ((Long) logs.get(logs.size() - 1).get(SecureStrings.LOG_ID)).longValue();
        assertNotNull("message fetched by the room's sync", awaitRow(controller.get(), logId));
        controller.pause().stop().destroy();
        other.release();
    }

    @Test
    public void messageDeletedFromMenuIsGoneAfterReopen() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME}, "keep me");
        saveLocalRoom(chatId, OTHER);
        Intent intent = IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId);

        ActivityController<ChatRoomActivity> controller = open(intent);
        ChatRoomActivity room = controller.get();
        long logId = write(other, answers, chatId, "delete me");
        ChatListViewItem item = awaitRow(room, logId);
        assertNotNull(item);

        View row = rowView(room, logId);
        row.findViewById(R.id.message).performLongClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        clickOption(menu, room.getString(R.string.text_for_remove));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the row slides out (200 ms) before the message is removed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();

        ActivityController<ChatRoomActivity> again = open(intent);
        awaitRow(again.get(), -1);
        assertNull("deleted row stays hidden", findRow(again.get(), logId));
        again.pause().stop().destroy();
        other.release();
    }

    @Test
    public void refusedSendShowsResend() throws Exception {
        // A room the server does not know: the write is refused.
        saveLocalRoom(424243L, OTHER);
        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), 424243L));
        ChatRoomActivity room = controller.get();

        ((EditText) room.findViewById(R.id.input_box)).setText("nobody reads this");
        ((Button) room.findViewById(R.id.send)).performClick();

        View resend = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && resend == null) {
            idle();
            ListView list = (ListView) room.findViewById(android.R.id.list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View rowView = list.getAdapter().getView(i, null, list);
                View mark = rowView.findViewById(R.id.resend_indicator);
                if (mark != null && mark.getVisibility() == View.VISIBLE) {
                    resend = mark;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("resend mark shown", resend);
        assertTrue(server.getLogs(424243L).isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void alarmSwitchedInGroupInfoChangesOnceTheServerAnswers() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME, THIRD}, "group hello");
        saveLocalRoom(chatId, OTHER, THIRD);
        // the information screen is reached from the open room, which logs in
        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        awaitTrue(LocoClient.getInstance()::isLoggedIn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiChatRoomInformationActivity.class).putExtra("chatId", chatId);
        MultiChatRoomInformationActivity info = Robolectric.buildActivity(MultiChatRoomInformationActivity.class, intent).setup().get();
        assertTrue(((CheckBox) info.findViewById(R.id.check_multi_chat_push)).isChecked());

        info.findViewById(R.id.multi_chat_push).performClick();
        awaitTrue(() -> !ChatRoomManager.getInstance().getRoom(chatId).isAlarmOn());
        assertEquals(Boolean.FALSE, server.getPushAlert(chatId, ME));
        assertFalse(((CheckBox) info.findViewById(R.id.check_multi_chat_push)).isChecked());
        controller.pause().stop().destroy();
        other.release();
    }

    @Test
    public void strangersRoomShowsTheSpamBarWhoseBlockReachesTheServer() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME}, "cheap offers");
        saveLocalRoom(chatId, OTHER);
        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        ChatRoomActivity room = controller.get();
        List<Map<String, Object>> logs = server.getLogs(chatId);
        assertNotNull(awaitRow(room, ((Long) logs.get(0).get(SecureStrings.LOG_ID)).longValue()));

        View bar = room.findViewById(R.id.bottom_control);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Button block = (Button) bar.findViewById(R.id.spam_button_1);
        block.performClick();
        awaitTrue(() -> server.getBlocked(ME).contains(OTHER));
        awaitTrue(() -> room.getString(R.string.text_for_unblock).equals(block.getText().toString()));
        // a second tap unblocks (the other tests write to this member)
        block.performClick();
        awaitTrue(() -> server.getBlocked(ME).isEmpty());
        controller.pause().stop().destroy();
        other.release();
    }

    @Test
    public void builtInEmoticonTappedInThePanelGoesIntoTheInputAsAnImage() throws Exception {
        ActivityController<ChatRoomActivity> controller = open(IntentUtils.friendChatIntent(RuntimeEnvironment.getApplication(), OTHER, UserType.USER_TYPE_USER));
        ChatRoomActivity room = controller.get();
        room.findViewById(R.id.btn_left).performClick();
        idle();
        GridView grid = (GridView) room.findViewById(R.id.emoticon_gridview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.emoticon_icon).performClick();

        EditText input = (EditText) room.findViewById(R.id.input_box);
        Emoticon first = (Emoticon) EmoticonManager.getInstance().getEmoticons().get(0);
        assertEquals(first.getText(), input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ResizableImageSpan.class).length);
        assertTrue(EmoticonManager.getInstance().getRecentEmoticons().contains(first));
        controller.pause().stop().destroy();
    }

    @Test
    public void messageCopiedAndForwardedFromTheMenu() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME}, "hi");
        saveLocalRoom(chatId, OTHER);
        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        ChatRoomActivity room = controller.get();
        long logId = write(other, answers, chatId, "pass it on");
        assertNotNull(awaitRow(room, logId));

        rowView(room, logId).findViewById(R.id.message).performLongClick();
        idle();
        clickOption((AlertDialog) ShadowDialog.getLatestDialog(), room.getString(R.string.title_for_copypaste_dialog_copy));
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pass it on", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rowView(room, logId).findViewById(R.id.message).performLongClick();
        idle();
        clickOption((AlertDialog) ShadowDialog.getLatestDialog(), room.getString(R.string.text_for_forward));
        Intent picker = shadowOf(room).getNextStartedActivity();
        assertEquals(ConnectBroadcastFriendsPickerActivity.class.getName(), picker.getComponent().getClassName());
        Intent send = picker.getParcelableExtra("ConnectManager.ACTION_SEND_INTENT");
        assertEquals("pass it on", send.getStringExtra(Intent.EXTRA_TEXT));
        controller.pause().stop().destroy();
        other.release();
    }

    @Test
    public void ownMessageSetAsNoticeIsKeptByTheServerShownAndHidden() throws Exception {
        Inbox answers = new Inbox();
        LocoClient2 other = connect("session-other", answers);
        long chatId = createRoom(other, answers, new long[]{ME, THIRD}, "group hello");
        saveLocalRoom(chatId, OTHER, THIRD);
        AppPreferences.getInstance().setProfileName("Robin");
        AppPreferences.getInstance().setStatusMessage("at work");
        ActivityController<ChatRoomActivity> controller = open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        ChatRoomActivity room = controller.get();
        awaitTrue(LocoClient.getInstance()::isLoggedIn);
        ((EditText) room.findViewById(R.id.input_box)).setText("meet at noon");
        ((Button) room.findViewById(R.id.send)).performClick();
        long logId = ((Long) awaitStoredLog("meet at noon").get(SecureStrings.LOG_ID)).longValue();
        assertNotNull(awaitRow(room, logId));

        rowView(room, logId).findViewById(R.id.message).performLongClick();
        idle();
        clickOption((AlertDialog) ShadowDialog.getLatestDialog(), room.getString(R.string.title_for_notice_to_all));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTrue(() -> server.getMeta(chatId, MetaType.Notice.getValue()) != null);
        assertEquals("meet at noon", server.getMeta(chatId, MetaType.Notice.getValue()).get(SecureStrings.CONTENT));
        awaitTrue(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TextView summary = (TextView) room.findViewById(R.id.txt_notice_contents);
            return summary != null && "meet at noon".equals(summary.getText().toString());
        });
        // written by the user, under the user's own name
        assertTrue(((TextView) room.findViewById(R.id.txt_notice_info)).getText().toString().startsWith("Robin  "));
        View notice = (View) room.findViewById(R.id.layout_buttons).getParent();
        assertEquals(View.VISIBLE, notice.getVisibility());

        notice.performClick();
        room.findViewById(R.id.btn_do_not_show_notice).performClick();
        assertEquals(View.INVISIBLE, notice.getVisibility());
        awaitTrue(() -> ChatRoomManager.getInstance().getRoom(chatId).getNotice().isNeverShowAgain());
        controller.pause().stop().destroy();
        other.release();
    }

    // ---------------------------------------------------------------------------------------

    static ActivityController<ChatRoomActivity> open(Intent intent) {
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ChatListViewItem findRow(ChatRoomActivity room, long logId) {
        ChatListAdapter adapter = (ChatListAdapter) ((ListView) room.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ChatListViewItem item = adapter.getItem(i);
            // a day's first message also gives its id to the date row before it
            if (item.getChatLog() != null && item.getChatLog().getId() == logId && item.getChatLog().getType() == ChatType.Text) {
                return item;
            }
        }
        return null;
    }

    static View rowView(ChatRoomActivity room, long logId) {
        ListView list = (ListView) room.findViewById(android.R.id.list);
        ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ChatListViewItem item = adapter.getItem(i);
            if (item.getChatLog() != null && item.getChatLog().getId() == logId && item.getChatLog().getType() == ChatType.Text) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** Runs the loopers until the row of logId is in the list (a logId of -1 waits 2 s). */
    static ChatListViewItem awaitRow(ChatRoomActivity room, long logId) throws InterruptedException {
        long end = System.currentTimeMillis() + (logId == -1 ? 2000 : 20000);
        while (System.currentTimeMillis() < end) {
            idle();
            ChatListViewItem item = findRow(room, logId);
            if (item != null) {
                return item;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void awaitTrue(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Map<String, Object> awaitStoredLog(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            for (long chatId = 1000; chatId < 1100; chatId++) {
                List<Map<String, Object>> logs = server.getLogs(chatId);
                for (Map<String, Object> log : logs) {
                    if (text.equals(log.get(SecureStrings.MESSAGE))) {
                        return log;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not stored: " + text);
    }

    static void clickOption(AlertDialog dialog, String label) {
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View option = options.getAdapter().getView(i, null, options);
            TextView text = (TextView) option.findViewById(R.id.item);
            if (text != null && label.equals(text.getText().toString())) {
                options.performItemClick(option, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    static void saveLocalRoom(long chatId, long... members) throws Exception {
        JSONObject json = new JSONObject();
        json.put(ChatRoom.JSON_ID, chatId);
        json.put(ChatRoom.JSON_TYPE, members.length == 1 ? "DirectChat" : "MultiChat");
        json.put(ChatRoom.JSON_LAST_UPDATED_AT, (int) (System.currentTimeMillis() / 1000));
        json.put(ChatRoom.JSON_ACTIVE_MEMBER_IDS, new JSONArray(members));
        // the manager's first load from the database would drop a room saved before it ends
        CountDownLatch loaded = new CountDownLatch(1);
        ChatRoomManager.getInstance().loadRooms(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        ChatRoomManager.getInstance().saveRoom(new ChatRoom(ReadableUtils.asReadableObject(json)), MergeRules.overwrite());
    }

    static LocoClient2 connect(String session, Inbox answers) throws Exception {
        LocoClient2 client = new LocoClient2();
        client.connect("127.0.0.1", server.getCarriagePort(), true);
        assertTrue(client.tryConnect());
        client.send(answers, new LocoPacketBuilder(PacketMethod.LOGIN).putSessionKey(session)
                .putDeviceUuid("device-" + session).build(), 20000);
        answers.next(2);
        return client;
    }

    static long createRoom(LocoClient2 client, Inbox answers, long[] members, String text) throws Exception {
        client.send(answers, new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE).putMemberIds(members)
                .putPushAlert(true).putNoSeen(false).putMessage(text).build(), 20000);
        return ((ReadableObject) answers.next(2).obj).getLong(SecureStrings.bb);
    }

    static long write(LocoClient2 client, Inbox answers, long chatId, String text) throws Exception {
        // the open room logs in by itself; only then does the server push what others write
        long end = System.currentTimeMillis() + 20000;
        while (!LocoClient.getInstance().isLoggedIn() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        client.send(answers, new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).putMessage(text).build(), 20000);
        return ((ReadableObject) answers.next(2).obj).getReadableObject(SecureStrings.CHAT_LOG_KEY).getLong(SecureStrings.LOG_ID);
    }

    /** Collects the messages a Handler on its own thread receives. */
    static final class Inbox extends Handler {
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

        Inbox() {
            super(startThread());
        }

        private static Looper startThread() {
            HandlerThread thread = new HandlerThread("inbox");
            thread.start();
            return thread.getLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            this.messages.add(Message.obtain(msg));
        }

        Message next(int what) throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                Message msg = this.messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (msg != null && msg.what == what) {
                    return msg;
                }
            }
            throw new AssertionError("no message " + what);
        }
    }
}
