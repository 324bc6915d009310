package com.kakao.talk.loco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.messaging.MessagingServer;

/**
 * The messaging client against the stand-in messaging server on loopback: the first request logs
 * in (BUY on the ticket port, then LOGIN over TLS), a written message is answered with the log id
 * the server stored and pushed to the other connected member, a room made with CWRITE holds both
 * members, and refused requests end in the client's error path.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocoClientStandInTest {
    static final long USER_A = 7001L;
    static final String PHONE_A = "01011110001";
    static final long USER_B = 7002L;
    static MessagingServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        System.setProperty("loco.host", "127.0.0.1");
        // A trust store already given to the JVM is kept. Otherwise the one under target is used,
        // so the TLS LOGIN can verify the loopback server.
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/standin-truststore.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        server = new MessagingServer(MessagingServer.tlsFromKeyStore());
        server.start();
        // B needs no number: it logs in on its own connection with the session key "session-b".
        server.addUser(USER_A, PhoneNumberFormatter.formatNumber(PHONE_A, "KR"));
        server.addUser(USER_B, "session-b");
    }

    @Before
    public void dropEarlierSession() {
        // the app logs in with its stored number, formatted for the account's country
        AppPreferences.getInstance().setCountryCode("KR");
        // a session left by an earlier test may point at a server that is gone
        LocoClient.getInstance().disconnect(Boolean.TRUE);
        // Without this the client could keep a host and port of a server from an earlier class.
        // The next request then logs in again against this server.
        LocoClient.getInstance().clearHost();
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    /** Collects the messages a Handler on its own thread receives. */
    static final class Inbox extends Handler {
        /**
         * Filled on the inbox thread and drained by the test thread, so it must be a thread-safe
         * queue.
         */
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

        Inbox() {
            // Each Inbox has its own looper thread, so answers arrive while the paused main looper
            // is never idled.
            super(startThread());
        }

        private static android.os.Looper startThread() {
            HandlerThread thread = new HandlerThread("inbox");
            thread.start();
            return thread.getLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the Looper recycles the original Message once handleMessage
            // returns.
            this.messages.add(Message.obtain(msg));
        }

        /** The next message with the given what, skipping others (what=0 marks a written request). */
        Message next(int what) throws InterruptedException {
            // One 30-second deadline covers all polls. Messages with another what are taken off
            // the queue and dropped, so a later call cannot see them.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                Message msg = this.messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (msg != null && msg.what == what) {
                    return msg;
                }
            }
            throw new AssertionError("no message " + what);
        }

        /** The answer of a request: what=2 with the body, or what=1 with the failure. */
        Message answer() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                Message msg = this.messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                // what=0 messages are skipped; the first 1 or 2 ends the wait.
                if (msg != null && msg.what != 0) {
                    return msg;
                }
            }
            throw new AssertionError("no answer");
        }
    }

    private static ReadableObject request(LocoPacket packet) throws Exception {
        Inbox inbox = new Inbox();
        LocoClient.getInstance().request(inbox, packet);
        Message answer = inbox.answer();
        // On the error path (what=1) the message shows the failure object.
        assertEquals("answer " + answer.obj, 2, answer.what);
        return (ReadableObject) answer.obj;
    }

    /** User B, logged in on a connection of its own, receiving the server's pushes. */
    private static LocoClient2 connectUserB(Inbox pushes) throws Exception {
        LocoClient2 client = new LocoClient2();
        // Goes straight to the carriage port, without BUY.
        client.connect("127.0.0.1", server.getCarriagePort(), true);
        assertTrue(client.tryConnect());
        // Registered before LOGIN, so pushes sent right after the login reach this inbox.
        client.addListener2(pushes);
        Inbox answers = new Inbox();
        client.send(answers, new LocoPacketBuilder(PacketMethod.LOGIN).putSessionKey("session-b")
                .putDeviceUuid("device-b").build(), 20000);
        // next(2) skips the what=0 notice of the written request.
        ReadableObject login = (ReadableObject) answers.next(2).obj;
        assertEquals(ResultCode.Success.getCode(), login.getInt(SecureStrings.KEY_RESULT_CODE));
        return client;
    }

    private static long createRoomWithB(String text) throws Exception {
        ReadableObject created = request(new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE)
                .putMemberIds(new long[]{USER_B}).putPushAlert(true).putNoSeen(false).putMessage(text).build());
        assertEquals(ResultCode.Success.getCode(), created.getInt(SecureStrings.KEY_RESULT_CODE));
        return created.getLong(SecureStrings.bb);
    }

    @Test
    public void writtenMessageIsAnsweredWithStoredLogIdAndPushedToOtherMember() throws Exception {
        AppPreferences.getInstance().setEncryptedSession(PHONE_A);
        Inbox pushes = new Inbox();
        LocoClient2 userB = connectUserB(pushes);
        long chatId = createRoomWithB("hello");

        ReadableObject written = request(new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId)
                .putMessage("second line").build());

        assertEquals(ResultCode.Success.getCode(), written.getInt(SecureStrings.KEY_RESULT_CODE));
        ReadableObject log = written.getReadableObject(SecureStrings.CHAT_LOG_KEY);
        List<Map<String, Object>> stored = server.getLogs(chatId);
        // The last stored log is the WRITE below, as long as nothing else writes to this room in
        // between.
        Map<String, Object> last = stored.get(stored.size() - 1);
        assertEquals(((Long) last.get(SecureStrings.LOG_ID)).longValue(), log.getLong(SecureStrings.LOG_ID));
        assertEquals("second line", last.get(SecureStrings.MESSAGE));
        assertEquals(USER_A, log.getLong(SecureStrings.AUTHOR_ID));

        // B gets both messages as MSG pushes, the second one with the same log id
        long pushedLogId = -1;
        // B first gets the push for the CWRITE text, so pushes are skipped until the log id
        // matches. If it never comes, next() fails after 30 s.
        while (pushedLogId != log.getLong(SecureStrings.LOG_ID)) {
            LocoEvent event = (LocoEvent) pushes.next(0).obj;
            assertEquals(PacketMethod.MESSAGE, event.getPacketType());
            pushedLogId = event.getResponseBody().getReadableObject(SecureStrings.CHAT_LOG_KEY).getLong(SecureStrings.LOG_ID);
        }
        userB.release();
    }

    @Test
    public void messageOfOtherMemberArrivesAsPushAndIsStored() throws Exception {
        AppPreferences.getInstance().setEncryptedSession(PHONE_A);
        Inbox pushes = new Inbox();
        LocoClient2 userB = connectUserB(pushes);
        long chatId = createRoomWithB("are you there?");

        Inbox answers = new Inbox();
        // B writes over its own connection; A's client gets it as a push and stores it.
        userB.send(answers, new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).putMessage("yes").build(), 20000);
        long logId = ((ReadableObject) answers.next(2).obj).getReadableObject(SecureStrings.CHAT_LOG_KEY)
                .getLong(SecureStrings.LOG_ID);

        ChatLog stored = null;
        // A's client stores the log asynchronously, so the newest log of the room is polled for up
        // to 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<ChatLog> recent = ChatLogQueries.getRecentChatLogs(chatId, 1);
            stored = recent.isEmpty() ? null : recent.get(0);
            if (stored != null && stored.getId() == logId) {
                break;
            }
            Thread.sleep(50);
        }
        // After a timeout, stored may still be A's earlier log; the id check then fails.
        assertNotNull(stored);
        assertEquals(logId, stored.getId());
        assertEquals("yes", stored.getMessage());
        userB.release();
    }

    @Test
    public void roomCreatedWithCwriteHoldsBothMembers() throws Exception {
        AppPreferences.getInstance().setEncryptedSession(PHONE_A);

        ReadableObject created = request(new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE)
                .putMemberIds(new long[]{USER_B}).putPushAlert(true).putNoSeen(false).putMessage("hi").build());

        long chatId = created.getLong(SecureStrings.bb);
        assertEquals(new HashSet<Long>(Arrays.asList(USER_A, USER_B)), server.getMembers(chatId));
        ReadableArray others = created.getReadableObject(SecureStrings.CHAT_ROOM_KEY)
                .getReadableArray(com.kakao.talk.db.model.chatroom.ChatRoom.JSON_ACTIVE_MEMBER_IDS);
        // The active member ids of the room leave out the author, so only B is listed.
        assertEquals(1, others.length());
        assertEquals(USER_B, others.getLong(0));
    }

    @Test
    public void writeToRoomOfOthersIsRefusedAndNotStored() throws Exception {
        AppPreferences.getInstance().setEncryptedSession(PHONE_A);

        // A refusal is still a normal answer (what=2) carrying a result code, so request() does
        // not fail on it.
        ReadableObject refused = request(new LocoPacketBuilder(PacketMethod.WRITE).putChatId(424242L)
                .putMessage("nobody here").build());

        assertEquals(ResultCode.ChatNotFound.getCode(), refused.getInt(SecureStrings.KEY_RESULT_CODE));
        assertTrue(server.getLogs(424242L).isEmpty());
    }

    @Test
    public void refusedLoginEndsInFailureOfTheQueuedRequest() throws Exception {
        // The client and its connection are both dropped, so the next request must log in anew.
        LocoClient.getInstance().disconnect(Boolean.TRUE);
        LocoClient.getInstance().locoConnection.disconnect();
        // No user is registered under this number, so LOGIN is refused and the queued WRITE fails
        // with what=1.
        AppPreferences.getInstance().setEncryptedSession("01099990000");

        Inbox inbox = new Inbox();
        LocoClient.getInstance().request(inbox, new LocoPacketBuilder(PacketMethod.WRITE).putChatId(1L)
                .putMessage("lost").build());
        Message answer = inbox.answer();

        assertEquals(1, answer.what);
        assertNotNull(answer.obj);
        assertTrue(answer.obj instanceof LocoException);
        assertFalse(LocoClient.getInstance().isLoggedIn());
    }
}
