package com.kakao.talk.db.model.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The merge rules take the values of the newer copy of a room and keep the stored ones when the
 * incoming copy is older; an editor's rules carry only the edited fields.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MergeRulesTest {

    @After
    public void dropStores() {
        FriendManager.getInstance().release();
        Database.reset();
    }

    /**
     * Rooms differ only in last log id, message, update time and unread count, the fields the
     * merge compares.
     */
    static ChatRoom room(long lastLogId, String lastMessage, int lastUpdatedAt, int unread) throws Exception {
        ChatRoom room = new ChatRoom(9L, 1L, new long[]{2L, 3L});
        room.setLastLogId(lastLogId);
        room.setLastMessage(lastMessage);
        room.setLastUpdatedAt(lastUpdatedAt);
        room.setUnreadCount(unread);
        return room;
    }

    @Test
    public void newerRoomValuesWin() throws Exception {
        ChatRoom stored = room(100L, "old", 1000, 1);
        ChatRoom incoming = room(120L, "new", 1200, 4);
        // Only the incoming copy has a last read id, so the merged 110 can only come from it.
        incoming.setLastReadLogId(110L);

        MergeRules.defaultStrategy().merge(stored, incoming);

        assertEquals(120L, stored.getLastLogId());
        assertEquals("new", stored.getLastMessage());
        assertEquals(1200, stored.getLastUpdatedAt());
        assertEquals(4, stored.getUnreadCount());
        assertEquals(110L, stored.getLastReadLogId());
    }

    @Test
    public void olderRoomIsNotMerged() throws Exception {
        ChatRoom stored = room(120L, "new", 1200, 4);
        ChatRoom incoming = room(100L, "old", 1000, 1);

        // Both the default and the overwrite rules must leave the stored room as it was when the
        // incoming copy is older.
        MergeRules.defaultStrategy().merge(stored, incoming);
        MergeRules.overwrite().merge(stored, incoming);

        assertEquals(120L, stored.getLastLogId());
        assertEquals("new", stored.getLastMessage());
        assertEquals(1200, stored.getLastUpdatedAt());
        assertEquals(4, stored.getUnreadCount());
    }

    @Test
    public void strategyWithoutUnreadCountKeepsTheStoredCount() throws Exception {
        ChatRoom stored = room(100L, "old", 1000, 2);
        ChatRoom incoming = room(120L, "new", 1200, 7);

        // With false, unread_count is left out of both the merge and the written values.
        MergeStrategy strategy = MergeRules.of(false);
        strategy.merge(stored, incoming);

        assertEquals(2, stored.getUnreadCount());
        assertEquals("new", stored.getLastMessage());
        assertFalse(strategy.toContentValues(stored).containsKey("unread_count"));
    }

    @Test
    public void editorRulesCarryOnlyTheEditedFields() throws Exception {
        ChatRoom stored = room(100L, "old", 1000, 2);
        ChatRoom edited = room(100L, "old", 1000, 2);
        ChatRoomEditor editor = new ChatRoomEditor(edited);
        editor.setCount(0);
        editor.setLastUpdateSeenId(99L);
        // Changed on the room, not through the editor, so it is not carried over.
        edited.setLastMessage("not edited");

        MergeStrategy strategy = MergeRules.withContext(editor);
        strategy.merge(stored, edited);

        assertEquals(0, stored.getUnreadCount());
        assertEquals(99L, stored.getLastUpdateSeenId());
        assertEquals("old", stored.getLastMessage());
        ContentValues values = strategy.toContentValues(edited);
        // Only the two fields set through the editor: the count and the last seen id.
        assertEquals(2, values.size());
        assertTrue(values.containsKey("unread_count"));
        assertTrue(values.containsKey("last_update_seen_id"));
    }
}
