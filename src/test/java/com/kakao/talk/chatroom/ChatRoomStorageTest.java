package com.kakao.talk.chatroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.util.TaskQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A room the server sends, with its members and messages, taken in through ChatLogLoader and the
 * ChatRoomManager, is stored in the database and read back after the database is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatRoomStorageTest {
    static final long ROOM_ID = 77L;

    /**
     * Managers and the log cache are dropped before the database, so no queued write reaches a
     * database that was reset.
     */
    @After
    public void dropStores() throws Exception {
        ChatRoomManager.getInstance().release();
        FriendManager.getInstance().release();
        ChatLog.clearCache();
        // A task that ran before the first marker can post more database work behind it; the
        // second drain waits for that too.
        drainDbQueue();
        drainDbQueue();
        Database.reset();
    }

    /**
     * Posts a marker task and waits until it runs, which, in a queue run in order, means every
     * task posted before it has run. Fails after 10 seconds instead of hanging.
     */
    static void drainDbQueue() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskQueue.getInstance().postDb(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("database queue did not finish");
        }
    }

    static JSONObject member(long id, String name) throws Exception {
        return new JSONObject().put(SecureStrings.USER_ID, id).put(SecureStrings.NAME, name);
    }

    static JSONObject log(long id, long userId, String message, int createdAt) throws Exception {
        return new JSONObject().put(SecureStrings.LOG_ID, id).put(SecureStrings.CHAT_ID, ROOM_ID)
                .put(SecureStrings.CHAT_TYPE, ChatType.Text.getValue()).put(SecureStrings.AUTHOR_ID, userId)
                .put(SecureStrings.MESSAGE, message).put(SecureStrings.CREATED_AT, createdAt);
    }

    /**
     * The last log id and message match the second log in the payload, so the stored room and the
     * stored logs agree.
     */
    static JSONObject serverRoom() throws Exception {
        return new JSONObject().put(ChatRoom.JSON_ID, ROOM_ID).put(ChatRoom.JSON_TYPE, "MultiChat")
                .put(ChatRoom.JSON_ACTIVE_MEMBER_IDS, new JSONArray().put(11L).put(12L))
                .put(ChatRoom.JSON_WATERMARKS, new JSONArray().put(1001L).put(0L))
                .put(ChatRoom.JSON_MEMBERS, new JSONArray().put(member(11L, "Ann")).put(member(12L, "Bob")))
                .put(ChatRoom.JSON_LAST_LOG_ID, 1002L).put(ChatRoom.JSON_LAST_MESSAGE, "see you")
                .put(ChatRoom.JSON_LAST_UPDATED_AT, 1500);
    }

    @Test
    public void roomWithMembersAndMessagesIsThereAfterReopen() throws Exception {
        JSONObject payload = new JSONObject().put(SecureStrings.CHAT_ROOM_KEY, serverRoom())
                .put(SecureStrings.CHAT_LOG_LIST_KEY, new JSONArray().put(log(1001L, 11L, "hello", 1400)).put(log(1002L, 12L, "see you", 1500)));
        // The room goes in first, then its logs; runTasks posts the writes and the drain waits
        // until they are stored.
        ChatLogLoader loader = new ChatLogLoader(ReadableUtils.asReadableObject(payload));
        loader.loadChat(false);
        loader.loadChatLogs();
        loader.runTasks(null);
        drainDbQueue();

        // Closing the handle makes the reads below open the database again and see only what was
        // written.
        Database.getInstance().close();

        ChatRoom stored = ChatRoomTable.getChatRoom(ROOM_ID);
        assertNotNull(stored);
        assertEquals("see you", stored.getLastMessage());
        assertEquals(1002L, stored.getLastLogId());
        assertArrayEquals(new long[]{11L, 12L}, stored.getMemberIdArray());
        assertEquals("Ann", stored.getMember(11L).getDisplayName());
        assertEquals("Bob", stored.getMember(12L).getDisplayName());
        // Ann has read up to 1001, Bob nothing: one member has not read 1001.
        assertEquals(1, stored.getWatermarks().getUnreadCount(stored, 1001L));

        List logs = ChatLogQueries.getRecentChatLogs(ROOM_ID, 10);
        assertEquals(2, logs.size());
        // the newest logs, in ascending id order
        assertEquals("hello", ((ChatLog) logs.get(0)).getMessage());
        assertEquals("see you", ((ChatLog) logs.get(1)).getMessage());

        // a fresh manager loads the room from the table again
        ChatRoomManager.getInstance().release();
        ChatRoomManager manager = ChatRoomManager.getInstance();
        // The fresh manager loads on the database queue, hence the two drains before reading its
        // room.
        drainDbQueue();
        drainDbQueue();
        assertNotNull(manager.getRoom(ROOM_ID));
        assertEquals("see you", manager.getRoom(ROOM_ID).getLastMessage());
        assertEquals(2, manager.getRoom(ROOM_ID).getMemberIdArray().length);
    }

    @Test
    public void secondInsertOfTheSameLogRaisesConstraintException() throws Exception {
        ContentValues values = new ContentValues();
        values.put("id", 5001L);
        values.put("chat_id", ROOM_ID);
        values.put("type", ChatType.Text.getValue());
        values.put("message", "once");
        Database.getInstance().insertOrThrow("chat_logs", values);
        try {
            // The same id is inserted again, so the second insert must throw a constraint
            // exception.
            Database.getInstance().insertOrThrow("chat_logs", values);
            fail("duplicate log stored twice");
        } catch (SQLiteConstraintException expected) {
        }

        Cursor cursor = Database.getInstance().getWrapper().rawQuery("SELECT deleted_at FROM chat_logs WHERE id = ?", new String[]{"5001"});
        try {
            cursor.moveToFirst();
            // The failed insert must not change the stored row's deleted_at.
            assertEquals(0, cursor.getInt(0));
        } finally {
            cursor.close();
        }
        // Exactly one row after the duplicate insert.
        assertEquals(1, ChatLogQueries.getChatLogCount(ROOM_ID));
    }
}
