/*
 * Builds one chat room from a database row, from the server's room object, or locally for a room
 * the server has not made yet. It then answers questions about its members, read watermarks,
 * metas, last log and flags. Every constructor first runs the no-argument one, so each field has a
 * default before any source is read. Watermarks and members are then built from the same active
 * member id array, so they stay in step with it. Member ids are kept as a JSON string and parsed
 * again on every getMemberIdArray call, which hasMember, getMember, getFriendInfo and
 * getDisplayName all go through. The static lookups ask ChatRoomManager first and the chat_rooms
 * table second.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogFactory;
import com.kakao.talk.db.model.ChatLogRef;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.util.StringUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat room: a row of "chat_rooms" (columns as in ChatRoomMergeStrategy.toContentValues) and the
 * room object the server sends. Member ids are kept in active_member_ids (a JSON array) and the
 * read watermark of each member, in the same order, in watermarks.
 *
 * Natural order: the most recently updated room first; rooms only compare equal when their ids do.
 */
public class ChatRoom extends BaseEntity implements ChatLogRef, Comparable<ChatRoom> {
    /** Keys of the server's room object (ChatRoom(ReadableObject), fromJson). */
    public static final String JSON_ID = "chatId";
    public static final String JSON_TYPE = "type";
    public static final String JSON_MEMBERS = "members";
    public static final String JSON_ACTIVE_MEMBER_IDS = "activeMemberIds";
    public static final String JSON_WATERMARKS = "watermarks";
    public static final String JSON_ACTIVE_MEMBERS_COUNT = "activeMembersCount";
    public static final String JSON_LAST_LOG_ID = "lastLogId";
    public static final String JSON_LAST_MESSAGE = "lastMessage";
    public static final String JSON_LAST_UPDATED_AT = "lastUpdatedAt";
    public static final String JSON_UNREAD_COUNT = "unreadCount";
    public static final String JSON_WATERMARK = "watermark";
    public static final String JSON_TITLE = "title";
    public static final String JSON_METAS = "metas";
    public static final String JSON_META_REVISIONS = "metaRevisions";
    public static final String JSON_LAST_CHAT_LOG = "lastChatLog";
    public static final String JSON_PUSH_ALERT = "pushAlert";
    public static final String JSON_HINT = "hint";
    public static final String JSON_EXT = "ext";

    /** Keys of the v column. */
    private static final String V_ALARM_ON = "alarmOn";
    private static final String V_HIDDEN = "hidden";
    private static final String V_NOTIFICATION_TYPE = "notificationType";
    private static final String V_ALLOW_DIRECT_MESSAGE = "allowDirectMessage";
    private static final String V_LOCAL_OWNER = "localOwner";
    private static final String V_CHAT_NAME_SYNCED = "chatNameSynced";
    private static final String V_NEW = "new";
    private static final String V_STORY_UPDATE = "storyUpdate";
    private static final String V_LAST_STORY = "lastStory";
    private static final String V_FRIEND_ADDED = "friendAdded";
    private static final String V_OPEN_CHAT = "openChat";
    private static final String V_ENCRYPTED = "encrypted";
    private static final String V_SEND_ORIGINAL = "sendOriginal";
    private static final String V_READ_ONLY = "readOnly";

    private long id;
    /**
     * DirectChat is also what the constructors fall back to when the stored or sent type label is
     * unknown.
     */
    private ChatType type = ChatType.DirectChat;
    /**
     * Starts as "[]" and setActiveMemberIds keeps it non-null, so parsing it into a JSONArray
     * never meets null.
     */
    private String activeMemberIds = "[]";
    private long lastLogId;
    private String lastMessage;
    private int lastUpdatedAt;
    private int unreadCount;
    private ActiveMemberWatermarks watermarks = new ActiveMemberWatermarks(new JSONArray());
    private String temporaryMessage;
    private long lastReadLogId;
    private long lastUpdateSeenId;
    private String ext;
    /**
     * Never null unless setMetaCollection(null) is called; setMeta puts an empty collection in
     * place of empty or unreadable JSON.
     */
    private MetaCollection metaCollection = new MetaCollection();
    private MetaRevisionMap metaRevisions;
    private boolean hint;
    private ChatLog lastChatLog;
    private ChatInfoList members;
    private int activeMembersCount;
    private String title;

    /** Only set on chat-list items (fromJson). */
    private long watermark;
    private boolean updated;

    public ChatRoom() {
        super("chat_rooms");
        // If building the empty list throws, the error is logged and members stays null; getMember
        // checks for that case.
        try {
            members = new ChatInfoList(new JSONArray(), new JSONArray());
        } catch (JSONException e) {
            AppLogger.error(e);
        }
    }

    /**
     * Reads every column of the current row.
     */
    public ChatRoom(Cursor cursor) throws JSONException {
        this();
        setV(cursor);
        id = cursor.getLong(cursor.getColumnIndex("id"));
        ChatType chatType = ChatType.fromLabel(cursor.getString(cursor.getColumnIndex("type")));
        // An unknown or missing type label maps to DirectChat rather than leaving type null.
        type = chatType == null ? ChatType.DirectChat : chatType;
        String ids = cursor.getString(cursor.getColumnIndex("active_member_ids"));
        // An empty column becomes "[]", because the watermarks and members below parse this string
        // again and would throw on empty text.
        activeMemberIds = StringUtils.isEmpty(ids) ? "[]" : ids;
        lastLogId = cursor.getLong(cursor.getColumnIndex("last_log_id"));
        lastMessage = cursor.getString(cursor.getColumnIndex("last_message"));
        lastUpdatedAt = cursor.getInt(cursor.getColumnIndex("last_updated_at"));
        unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
        String marks = cursor.getString(cursor.getColumnIndex("watermarks"));
        // Without stored watermarks each member gets 0; for ids [7,9] that gives [0,0], so there
        // is still one watermark per id.
        watermarks = new ActiveMemberWatermarks(new JSONArray(activeMemberIds),
                StringUtils.isEmpty(marks) ? zeros(new JSONArray(activeMemberIds).length()) : new JSONArray(marks));
        temporaryMessage = cursor.getString(cursor.getColumnIndex("temporary_message"));
        lastReadLogId = cursor.getLong(cursor.getColumnIndex("last_read_log_id"));
        lastUpdateSeenId = cursor.getLong(cursor.getColumnIndex("last_update_seen_id"));
        ext = cursor.getString(cursor.getColumnIndex("ext"));
        setMeta(cursor.getString(cursor.getColumnIndex("meta")));
        // The flag is stored as an int, and any positive value reads as true.
        hint = cursor.getInt(cursor.getColumnIndex("is_hint")) > 0;
        String lastLog = cursor.getString(cursor.getColumnIndex("last_chat_log"));
        // An empty column leaves lastChatLog null; unreadable JSON is logged inside
        // setLastLogJson.
        if (!StringUtils.isEmpty(lastLog)) {
            setLastLogJson(lastLog);
        }
        String memberJson = cursor.getString(cursor.getColumnIndex("members"));
        // Members are paired with the same active id array as the watermarks.
        members = new ChatInfoList(StringUtils.isEmpty(memberJson) ? new JSONArray() : new JSONArray(memberJson),
                new JSONArray(activeMemberIds));
        activeMembersCount = cursor.getInt(cursor.getColumnIndex("active_members_count"));
        title = cursor.getString(cursor.getColumnIndex("title"));
    }

    /**
     * The server's room object (JSON_* keys); absent keys keep their defaults.
     */
    public ChatRoom(ReadableObject json) throws JSONException {
        this();
        JSONObject o = json.toJson();
        // getLong throws when chatId is missing, so a room object without an id fails the whole
        // construction.
        id = o.getLong(JSON_ID);
        ChatType chatType = ChatType.fromLabel(o.optString(JSON_TYPE, null));
        type = chatType == null ? ChatType.DirectChat : chatType;
        JSONArray ids = o.has(JSON_ACTIVE_MEMBER_IDS) ? o.getJSONArray(JSON_ACTIVE_MEMBER_IDS) : new JSONArray();
        activeMemberIds = ids.toString();
        // Absent watermarks become one 0 per active id, as in the cursor constructor.
        JSONArray marks = o.has(JSON_WATERMARKS) ? o.getJSONArray(JSON_WATERMARKS) : zeros(ids.length());
        watermarks = new ActiveMemberWatermarks(ids, marks);
        members = new ChatInfoList(o.has(JSON_MEMBERS) ? o.getJSONArray(JSON_MEMBERS) : new JSONArray(), ids);
        // The default counts the listed members plus this user: ids [11,12] give 3.
        activeMembersCount = o.optInt(JSON_ACTIVE_MEMBERS_COUNT, ids.length() + 1);
        lastLogId = o.optLong(JSON_LAST_LOG_ID);
        // isNull is true both for a missing key and for JSON null, so neither turns into the text
        // "null".
        lastMessage = o.isNull(JSON_LAST_MESSAGE) ? null : o.optString(JSON_LAST_MESSAGE);
        lastUpdatedAt = o.optInt(JSON_LAST_UPDATED_AT);
        unreadCount = o.optInt(JSON_UNREAD_COUNT);
        // Only chat-list items carry this key; other room objects leave it at 0.
        watermark = o.optLong(JSON_WATERMARK);
        title = o.isNull(JSON_TITLE) ? null : o.optString(JSON_TITLE);
        hint = o.optBoolean(JSON_HINT);
        ext = o.isNull(JSON_EXT) ? null : o.optString(JSON_EXT);
        if (o.has(JSON_METAS)) {
            setMeta(o.getJSONArray(JSON_METAS).toString());
        }
        if (o.has(JSON_META_REVISIONS)) {
            metaRevisions = new MetaRevisionMap(o.getJSONObject(JSON_META_REVISIONS).toString());
        }
        if (o.has(JSON_LAST_CHAT_LOG)) {
            setLastLogJson(o.getJSONObject(JSON_LAST_CHAT_LOG).toString());
        }
        // The alarm flag is changed only when pushAlert is sent; otherwise it keeps its default.
        if (o.has(JSON_PUSH_ALERT)) {
            setAlarmOn(o.getBoolean(JSON_PUSH_ALERT));
        }
    }

    /**
     * A room made on this device before the server knows it: me and the given members, none of them
     * having read anything. One other member makes a direct chat, more a group chat.
     */
    public ChatRoom(long id, long ownerUserId, long[] memberIds) throws JSONException {
        this();
        this.id = id;
        JSONArray ids = new JSONArray();
        JSONArray infos = new JSONArray();
        // A null array gives a room with no other members, typed DirectChat.
        if (memberIds != null) {
            for (long memberId : memberIds) {
                ids.put(memberId);
                infos.put(new FriendItem(memberId).toJson());
            }
        }
        // Zero or one other member makes a DirectChat and two or more a MultiChat; for example
        // [5,6] gives MultiChat.
        type = ids.length() > 1 ? ChatType.MultiChat : ChatType.DirectChat;
        activeMemberIds = ids.toString();
        watermarks = new ActiveMemberWatermarks(ids);
        members = new ChatInfoList(infos, ids);
        // Plus one for this user, matching the default used for server rooms.
        activeMembersCount = ids.length() + 1;
        // Marked new, so isNew and isNewRoom return true until setNew(false) is called.
        setNew(true);
    }

    /**
     * For example, zeros(3) returns [0,0,0], one read mark per member.
     */
    private static JSONArray zeros(int length) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            array.put(0);
        }
        return array;
    }

    /**
     * An item of the server's chat list: the room object plus the member's own watermark.
     */
    public static ChatRoom fromJson(ReadableObject json) throws JSONException {
        // The chat-list watermark is read by the constructor, so no extra parsing is needed here.
        return new ChatRoom(json);
    }

    public static void deleteById(long id) {
        // Only the table row is removed; this method does not touch a room held by
        // ChatRoomManager.
        getDAO().getWrapper().delete("chat_rooms", "id = ?", new String[]{String.valueOf(id)});
    }

    private static ChatRoom find(long id) {
        // Returns null when neither the in-memory manager nor the table knows the id.
        ChatRoom room = ChatRoomManager.getInstance().getRoom(id);
        return room != null ? room : ChatRoomTable.getChatRoom(id);
    }

    /**
     * Plus chats always show the default background.
     */
    public static boolean usesDefaultBackground(long id) {
        return isPlusChatRoomId(id);
    }

    /**
     * Plus chats are served over HTTP, not over the messaging socket.
     */
    public static boolean usesHttp(long id) {
        return isPlusChatRoomId(id);
    }

    public static boolean isPlusChatRoomId(long id) {
        ChatRoom room = find(id);
        // An id that finds no room reads as not a plus chat.
        return room != null && room.isPlusChat();
    }

    @Override
    public String getPrimaryColumnName() {
        return "id";
    }

    @Override
    public long getPrimarykey() {
        return id;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = MergeRules.defaultStrategy().toContentValues(this);
        // Put after the strategy's values, so this object's title, even a null one, is always in
        // the written row.
        values.put("title", title);
        return values;
    }

    @Override
    public int compareTo(ChatRoom another) {
        if (lastUpdatedAt != another.lastUpdatedAt) {
            // A larger lastUpdatedAt sorts first: 200 against 100 returns -1.
            return lastUpdatedAt > another.lastUpdatedAt ? -1 : 1;
        }
        // On equal times, the larger id sorts first. Explicit comparisons are used because
        // subtracting two long ids could overflow the int result.
        return id == another.id ? 0 : (id > another.id ? -1 : 1);
    }

    // ChatLogRef: the ids syncReadStates compares.

    @Override
    public final long getId() {
        return id;
    }

    /** The last log id whose update this member has seen. */
    @Override
    public final long getLogId() {
        // Returns lastUpdateSeenId rather than lastLogId.
        return lastUpdateSeenId;
    }

    @Override
    public final boolean isReady() {
        // Only plus chats report themselves ready.
        return isPlusChat();
    }

    public final long getChatRoomId() {
        return id;
    }

    public final ChatType getType() {
        return type;
    }

    public final void setType(ChatType type) {
        this.type = type;
    }

    public final ChatType getChatType() {
        return type;
    }

    public final void setChatType(ChatType type) {
        this.type = type;
    }

    public final boolean isDirectChat() {
        return type == ChatType.DirectChat;
    }

    public final boolean isMultiChat() {
        return type == ChatType.MultiChat;
    }

    public final boolean isGroupChat() {
        return isMultiChat();
    }

    public final boolean isPlusChat() {
        return type == ChatType.PlusChat;
    }

    /** A room made on this device that the server does not know yet. */
    public final boolean isTempChat() {
        // Zero and negative ids mark local rooms; the local constructor takes the id as given, so
        // the caller must pass one of these for a room the server lacks.
        return id <= 0;
    }

    public final boolean isLocal() {
        return isTempChat();
    }

    public final boolean isPending() {
        return isTempChat();
    }

    public final boolean isNewRoom() {
        return isNew();
    }

    public final boolean isNew() {
        return jv.getBoolean(V_NEW, false);
    }

    public final void setNew(boolean isNew) {
        jv.put(V_NEW, isNew);
    }

    public final boolean isUpdated() {
        return updated;
    }

    public final void markUpdated() {
        updated = true;
    }

    public final boolean isOpenChat() {
        return jv.getBoolean(V_OPEN_CHAT, false);
    }

    public final boolean isEncrypted() {
        return jv.getBoolean(V_ENCRYPTED, false);
    }

    public final boolean isSendOriginal() {
        return jv.getBoolean(V_SEND_ORIGINAL, false);
    }

    public final boolean isReadOnly() {
        return jv.getBoolean(V_READ_ONLY, false);
    }

    /** A room is deactivated when every other member has left or was deactivated. */
    public final boolean isDeactivated() {
        // Group and local rooms are never reported as deactivated.
        if (isMultiChat() || isTempChat()) {
            return false;
        }
        FriendInfo peer = getFriendInfo();
        // getMember builds an entry for every listed id, so peer is null only when the room lists
        // no other member. Such a direct chat counts as deactivated.
        return peer == null || peer.getType() == com.kakao.talk.config.FriendType.Deactivated;
    }

    public final boolean isHidden() {
        return jv.getBoolean(V_HIDDEN, false);
    }

    public final void setHidden(boolean hidden) {
        jv.put(V_HIDDEN, hidden);
    }

    public final boolean isAlarmOn() {
        return jv.getBoolean(V_ALARM_ON, true);
    }

    public final void setAlarmOn(boolean alarmOn) {
        jv.put(V_ALARM_ON, alarmOn);
    }

    public final boolean isMuted() {
        return !isAlarmOn();
    }

    public final void setNotificationType(int notificationType) {
        jv.put(V_NOTIFICATION_TYPE, notificationType);
    }

    public final void setAllowDirectMessage(boolean allow) {
        jv.put(V_ALLOW_DIRECT_MESSAGE, allow);
    }

    public final void setLocalOwner(boolean localOwner) {
        jv.put(V_LOCAL_OWNER, localOwner);
    }

    public final boolean isChatNameSynced() {
        return jv.getBoolean(V_CHAT_NAME_SYNCED, true);
    }

    public final boolean hasStoryUpdate() {
        return jv.getBoolean(V_STORY_UPDATE, false);
    }

    public final boolean isLastStory() {
        return jv.getBoolean(V_LAST_STORY, false);
    }

    public final boolean isFriendAdded() {
        return jv.getBoolean(V_FRIEND_ADDED, false);
    }

    /** Unread counts of logs may be cached while the watermarks stay the same. */
    public final boolean isUnreadCountCacheable() {
        // Local rooms never have their log unread counts cached.
        return !isTempChat();
    }

    public final boolean isHint() {
        return hint;
    }

    public final void setHint(boolean hint) {
        this.hint = hint;
    }

    // members

    public final String getActiveMemberIds() {
        return activeMemberIds;
    }

    public final void setActiveMemberIds(String activeMemberIds) {
        // Null becomes "[]" to keep the field parseable.
        this.activeMemberIds = activeMemberIds == null ? "[]" : activeMemberIds;
    }

    public final int getActiveMembersCount() {
        return activeMembersCount;
    }

    public final void setActiveMembersCount(int activeMembersCount) {
        this.activeMembersCount = activeMembersCount;
    }

    public final ChatInfoList getMembers() {
        return members;
    }

    public final void setMembers(ChatInfoList members) {
        this.members = members;
    }

    /** Members with me, as shown in the header ("N members"). */
    public final int getMemberCount() {
        // For ids [3,4] this gives 3; unreadable ids give 1, only this user.
        return getMemberIdArray().length + 1;
    }

    /** Ids of the other members, in room order. */
    public final long[] getMemberIdArray() {
        try {
            // Parsed again on every call, so callers that loop should keep the returned array.
            JSONArray ids = new JSONArray(activeMemberIds);
            long[] result = new long[ids.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ids.getLong(i);
            }
            return result;
        } catch (JSONException e) {
            // Malformed ids are logged and read as no members, rather than failing the caller.
            AppLogger.error(e);
            return new long[0];
        }
    }

    public final long[] getMemberIds() {
        return getMemberIdArray();
    }

    public final long[] getUserIds() {
        return getMemberIdArray();
    }

    public final boolean hasMember(long userId) {
        // A linear scan over a freshly parsed array; a member listed twice still just returns
        // true.
        for (long memberId : getMemberIdArray()) {
            if (memberId == userId) {
                return true;
            }
        }
        return false;
    }

    /** The member entry of userId; a member without an entry gets one holding its id only. */
    public final FriendItem getMember(long userId) {
        // The entry is null when members failed to build or holds no entry for this user.
        FriendItem item = members == null ? null : members.getChatInfo(userId);
        if (item == null && hasMember(userId)) {
            item = new FriendItem(userId);
        }
        return item;
    }

    public final FriendItem findMember(long userId) {
        return getMember(userId);
    }

    public final FriendItem getFriendItem(long userId) {
        return getMember(userId);
    }

    public final FriendItem getRoom(long userId) {
        return getMember(userId);
    }

    /** The other member of a direct chat (the first member of other rooms). */
    public final FriendInfo getFriendInfo() {
        long[] ids = getMemberIdArray();
        // Returns null for a room without other members, which isDeactivated treats as
        // deactivated.
        return ids.length == 0 ? null : getMember(ids[0]);
    }

    public final Iterator<FriendItem> memberIterator() {
        return new ChatInfoListIterator(members);
    }

    public final Iterator<FriendItem> getMemberIterator() {
        return memberIterator();
    }

    // watermarks

    public final ActiveMemberWatermarks getWatermarks() {
        return watermarks;
    }

    /** The member's own read mark (a log id) sent with a chat-list item. */
    public final long getWatermark() {
        return watermark;
    }

    /**
     * Takes the watermarks of another copy of this room for the given member ids (a JSON array);
     * each member's watermark only moves forward.
     */
    public final void updateWatermarks(ActiveMemberWatermarks source, String memberIds) {
        // Null input leaves the current watermarks unchanged.
        if (source == null || memberIds == null) {
            return;
        }
        // Skipped when the source is this room's own watermarks object, which holds nothing new.
        if (source != watermarks) {
            watermarks.updateFromJson(source.getActiveMemberIdsString(), memberIds);
        }
    }

    /**
     * Takes the watermarks of another copy of this room whose last log is lastLogId.
     */
    public final void updateWatermarks(ActiveMemberWatermarks source, long lastLogId) {
        // Uses this room's own active member ids as the ids to take from source.
        updateWatermarks(source, activeMemberIds);
    }

    // logs

    public final long getLastLogId() {
        return lastLogId;
    }

    public final void setLastLogId(long lastLogId) {
        this.lastLogId = lastLogId;
    }

    public final ChatLog getLastChatLog() {
        return lastChatLog;
    }

    public final void setLastChatLog(ChatLog lastChatLog) {
        this.lastChatLog = lastChatLog;
    }

    public final ChatLog getLastLog() {
        return lastChatLog;
    }

    /** Sets the last log from its JSON (ChatLogFactory.toJson). */
    public final void setLastLogJson(String json) {
        try {
            // On a parse failure the error is logged and lastChatLog keeps its previous value.
            lastChatLog = ChatLogFactory.fromJson(ReadableUtils.asReadableObject(new JSONObject(json)));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public final String getLastMessage() {
        return lastMessage;
    }

    public final void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public final int getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public final void setLastUpdatedAt(int lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public final long getLastReadLogId() {
        return lastReadLogId;
    }

    public final void setLastReadLogId(long lastReadLogId) {
        this.lastReadLogId = lastReadLogId;
    }

    public final long getLastReadId() {
        return lastReadLogId;
    }

    public final long getLastUpdateSeenId() {
        return lastUpdateSeenId;
    }

    public final void setLastUpdateSeenId(long lastUpdateSeenId) {
        this.lastUpdateSeenId = lastUpdateSeenId;
    }

    public final long getLastSeenId() {
        return lastUpdateSeenId;
    }

    /** The newest log id the device has stored for this room. */
    public final long getSyncedLogId() {
        return lastLogId;
    }

    public final String getTemporaryMessage() {
        return temporaryMessage;
    }

    public final void setTemporaryMessage(String temporaryMessage) {
        this.temporaryMessage = temporaryMessage;
    }

    public final String getExt() {
        return ext;
    }

    public final void setExt(String ext) {
        this.ext = ext;
    }

    // title

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean hasTitle() {
        return !isTitleEmpty();
    }

    public final boolean isTitleEmpty() {
        // A title of only whitespace counts as no title, so the member names are shown instead.
        return StringUtils.isBlank(title);
    }

    /**
     * The title, or else the members' names joined with ", ".
     */
    public final String getDisplayName() {
        if (hasTitle()) {
            return title;
        }
        StringBuilder builder = new StringBuilder();
        // members the server sent without their names are looked up among the friends
        for (long memberId : getMemberIdArray()) {
            // Never null here, because every id comes from the active id array that hasMember
            // checks. For example, with no title and ids [3,4] the result is the two names joined
            // by ", ", and with no members it is an empty string.
            FriendItem item = getMember(memberId);
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(item.getDisplayName());
        }
        return builder.toString();
    }

    public final String getChatName() {
        return getDisplayName();
    }

    public final ChatRoom getInfo() {
        return this;
    }

    public final String getName() {
        return getDisplayName();
    }

    // metas

    /** The metas as the JSON array stored in the meta column. */
    public final String getMeta() {
        // Null only after setMetaCollection(null); otherwise at least an empty JSON array.
        return metaCollection == null ? null : metaCollection.toJsonArray().toString();
    }

    private void setMeta(String json) {
        // Empty text gives an empty collection, as does unreadable JSON below, so the meta is
        // never left stale.
        if (StringUtils.isEmpty(json)) {
            metaCollection = new MetaCollection();
            return;
        }
        try {
            metaCollection = new MetaCollection(json);
        } catch (Exception e) {
            AppLogger.error(e);
            metaCollection = new MetaCollection();
        }
    }

    public final MetaCollection getMetaCollection() {
        return metaCollection;
    }

    public final void setMetaCollection(MetaCollection metaCollection) {
        this.metaCollection = metaCollection;
    }

    public final MetaCollection getMetas() {
        return metaCollection;
    }

    public final void setMetas(MetaCollection metas) {
        // Null is ignored here, unlike setMetaCollection, which stores it.
        if (metas != null) {
            this.metaCollection = metas;
        }
    }

    public final MetaRevisionMap getMetaRevisions() {
        return metaRevisions;
    }

    public final void setMetaRevisions(MetaRevisionMap metaRevisions) {
        if (metaRevisions != null) {
            this.metaRevisions = metaRevisions;
        }
    }

    /**
     * The meta types (their int values) whose revision in revisions is newer than the meta this
     * room holds, so they must be fetched again; empty for a null map.
     */
    public final java.util.List<Integer> getLogs(MetaRevisionMap revisions) {
        java.util.List<Integer> types = new java.util.ArrayList<Integer>();
        if (revisions == null) {
            return types;
        }
        // Only types named in revisions are checked; metas the room holds that revisions omits are
        // never listed.
        for (MetaType metaType : revisions.getMetaTypes()) {
            ChatMeta meta = metaCollection == null ? null : metaCollection.getMeta(metaType);
            // A type is listed when it is missing here or older. For example, a sent Notice
            // revision of 5 against a held revision of 3 adds the Notice value, while 5 against 5
            // adds nothing.
            if (meta == null || meta.getRevision() < revisions.getRevision(metaType)) {
                types.add(Integer.valueOf(metaType.getValue()));
            }
        }
        return types;
    }

    /**
     * True when the device holds every log up to the room's last log, so nothing needs to be
     * asked of the server.
     */
    public final boolean isFullyLoaded() {
        // For example, lastReadLogId 120 with lastLogId 120 gives true, and 119 with 120 gives
        // false.
        return lastReadLogId >= lastLogId;
    }

    public final NoticeMeta getNotice() {
        // The Notice entry is cast to NoticeMeta; the result is null when the room holds no notice
        // meta.
        return metaCollection == null ? null : (NoticeMeta) metaCollection.getMeta(MetaType.Notice);
    }

    public final boolean hasNotice() {
        return getNotice() != null;
    }

    @Override
    public String toString() {
        return "ChatRoom [id=" + id + ", type=" + type + ", members=" + activeMemberIds + ", lastLogId=" + lastLogId
                + ", unreadCount=" + unreadCount + "]";
    }
}
