/*
 * Collects changes to one chat room so that only the touched fields get saved. Each setter writes
 * the new value straight into the wrapped room and queues a pair of rules: a merge rule that
 * copies that field between two rooms, and a value rule that writes its column. commit hands the
 * room to ChatRoomManager.saveRoom with a context built from this editor. applyTo and buildValues
 * replay the queued rules in the order the setters were called.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.model.ChatLog;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomEditor {
    /**
     * Grows by one pair per setter call. Calling a setter twice queues the same kind of pair
     * twice, so both rules of that pair run twice on the same field.
     */
    private final List<MergeRulePair> pending = new ArrayList();
    private ChatRoom room;

    public ChatRoomEditor(ChatRoom chatRoom) {
        this.room = chatRoom;
    }

    private void addTask(MergeRule mergeRule, ValueRule valueRule) {
        this.pending.add(new MergeRulePair(mergeRule, valueRule));
    }

    /**
     * Copies each queued field from from into into. Pairs with no merge rule are skipped.
     */
    public final void applyTo(ChatRoom into, ChatRoom from) {
        for (MergeRulePair mergePair : this.pending) {
            if (mergePair.mergeRule != null) {
                mergePair.mergeRule.merge(into, from);
            }
        }
    }

    /**
     * Adds one column per queued value rule to the caller's values, reading each from chatRoom,
     * and returns that same object.
     */
    public final ContentValues buildValues(ContentValues values, ChatRoom chatRoom) {
        for (MergeRulePair mergePair : this.pending) {
            if (mergePair.valueRule != null) {
                mergePair.valueRule.putValue(values, chatRoom);
            }
        }
        return values;
    }

    public final void setLastUpdateSeenId(long lastUpdateSeenId) {
        addTask(new LastUpdateSeenIdAction(this), new LastUpdateSeenIdValue(this));
        this.room.setLastUpdateSeenId(lastUpdateSeenId);
    }

    public final void setDisplayName(String displayName) {
        // The given name is stored as the room's last message, and the last-message rules are
        // queued.
        addTask(new LastMessageMerge(this), new LastMessageValue(this));
        this.room.setLastMessage(displayName);
    }

    public final void setNotificationType(int notificationType) {
        // The notification type is kept in the v value, so the v column is what gets saved.
        addTask(new VMerge(this), new VValue(this));
        this.room.setNotificationType(notificationType);
    }

    public final void setCount(int count) {
        addTask(new UnreadCountMerge(this), new UnreadCountValue(this));
        this.room.setUnreadCount(count);
    }

    public final void setLastReadLogId(long lastReadLogId) {
        addTask(new LastReadLogIdMerge(this), new LastReadLogIdValue(this));
        this.room.setLastReadLogId(lastReadLogId);
    }

    public final boolean updateWatermarks(long lastId, long lastTokenId) {
        addTask(new WatermarksAction(this), new WatermarksValue(this));
        // Returns the result of the watermarks update, which also receives the room's last-updated
        // time.
        return this.room.getWatermarks().update(lastId, lastTokenId, this.room.getLastUpdatedAt());
    }

    public final void addListener(ChatMeta meta) {
        addTask(new HandlerAction(this), new MetaValue(this));
        // The collection is created on first use so that putMeta has somewhere to store the meta.
        if (this.room.getMetaCollection() == null) {
            this.room.setMetaCollection(new MetaCollection());
        }
        this.room.getMetaCollection().putMeta(meta);
    }

    public final void setChatInfo(ChatLog chatLog) {
        addTask(new LastChatLogMerge(this), new LastChatLogValue(this));
        this.room.setLastChatLog(chatLog);
    }

    public final void setPrivateMeta(String privateMeta) {
        addTask(new TitleMerge(this), new TitleValue(this));
        this.room.setTitle(privateMeta);
    }

    public final void setVersionForMerge(String vForMerge) {
        addTask(new VMerge(this), new VValue(this));
        this.room.setVforMerge(vForMerge);
    }

    /**
     * Returns false without saving when no setter has been called. Otherwise it saves and returns
     * true.
     */
    public final boolean commit() {
        boolean committed = true;
        if (this.pending.size() <= 0) {
            committed = false;
        } else {
            ChatRoom chatRoom = ChatRoomManager.getInstance().saveRoom(this.room, MergeRules.withContext(this));
            // Checks that saveRoom handed back this editor's own room. The check runs only when
            // Java assertions are enabled.
            assert chatRoom == this.room;
        }
        return committed;
    }
}
