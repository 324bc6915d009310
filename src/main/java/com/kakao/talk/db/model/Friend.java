/*
 * Models one row of the friends table and the ways it moves in and out. fromCursor and the Parcel
 * constructor rebuild it, and loadFromJson fills it from a server payload. toContentValues and
 * writeToParcel write it back, and these two share column keys with fromCursor and the Parcel
 * constructor, so the four must agree. Two JSON bags travel with it: extraData, kept in the ext
 * column, and the inherited jv map holding recent info, profile JSON and the extra string. Plain
 * setters change memory only, while setHidden, updateNickName, updateExtValue and updateFromInfo
 * update the row at once, and setRecentInfo and setProfileJson queue their write on the TaskQueue.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.JsonKey;
import com.kakao.talk.config.StoryType;
import com.kakao.talk.config.UserType;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.JsonValueMap;
import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.FeatureMask;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend extends com.kakao.talk.db.BaseEntity implements Parcelable, Flaggable {
    /**
     * Package-private; toContentValues and writeToParcel call type.getValue(), so it must be
     * non-null before either runs.
     */
    FriendType type;
    private long friendId;
    private long contactId;
    private String uuid;
    private String phoneNumber;
    private String rawPhoneNumber;
    private String name;
    private String profileImageUrl;
    private String fullProfileImageUrl;
    private String statusMessage;
    private String nickName;
    private long chatId;
    private int position;
    /**
     * These flags are stored as integer columns, and fromCursor reads any positive value as true.
     */
    private boolean brandNew = false;
    private boolean blocked = false;
    private boolean hidden;
    private boolean favorite = false;

    /**
     * Extension map persisted as JSON text in the ext column; it holds the ext value and the
     * shown-in-list flag.
     */
    private JsonValueMap extraData = new JsonValueMap("ext");

    private long accountId;
    /**
     * linkedServices is the raw string and linkedServiceSet its split form; both are assigned only
     * through setLinkedServices so they stay in step.
     */
    private String linkedServices;
    private Set linkedServiceSet;

    /**
     * Left null when a cursor has no user_type column; toContentValues and writeToParcel read
     * userType.getValue(), so both need it set.
     */
    private UserType userType;

    public final static Creator CREATOR = new FriendCreator();

    public Friend() {
        super("friends");
    }

    @SuppressWarnings("unchecked")
    public Friend(Parcel parcel) {
        this();

        // Expects the map written by writeToParcel. Each numeric and boolean value is unboxed
        // through a cast, so a missing key of that kind throws NullPointerException instead of
        // leaving a default.
        HashMap<String, Object> map = (HashMap<String, Object>)parcel.readHashMap(Friend.class.getClassLoader());
        setV((String)map.get("v"));
        String ext = (String)map.get("ext");
        // ext arrives as the JSON text produced by extraData.toJsonString().
        extraData.load(ext);
        friendId = (Long)map.get("id");
        contactId = (Long)map.get("contact_id");
        type = FriendType.fromValue((Integer)map.get("type"));
        uuid = (String)map.get("uuid");
        phoneNumber = (String)map.get("phone_number");
        rawPhoneNumber = (String)map.get("raw_phone_number");
        name = (String)map.get("name");
        // Image URLs pass through the setters so that empty strings are stored as null.
        setProfileImageUrl((String)map.get("profile_image_url"));
        setFullProfileImageUrl((String)map.get("full_profile_image_url"));
        statusMessage = (String)map.get("status_message");
        chatId = (Long)map.get("chat_id");
        position = (Integer)map.get("position");
        brandNew = (Boolean)map.get("brand_new");
        blocked = (Boolean)map.get("blocked");
        favorite = (Boolean)map.get("favorite");
        nickName = (String)map.get("nick_name");
        accountId = (Long)map.get("account_id");
        setLinkedServices((String)map.get("linked_services"));
        hidden = (Boolean)map.get("hidden");
        // A negative stored value leaves userType null.
        int userTypeIntValue = (Integer)map.get("user_type");
        if (userTypeIntValue >= 0) {
            userType = UserType.fromValue(userTypeIntValue);
        }
    }

    /**
     * Throws if the type key is missing, since type and userType are read outside the try. A
     * failure on any later required key is rethrown unless the friend is Deactivated; in that case
     * it is logged and the fields already read are kept. For example, a deactivated payload
     * without phone_number keeps its id, name, images, chat id and uuid, but gets no status
     * message, nickname, account id or linked services.
     */
    public final void loadFromJson(JSONObject json) throws JSONException {
        // ext is optional; without it extraData keeps its current contents.
        if (json.has("ext")) {
            extraData.load(json.getString("ext"));
        }

        type = FriendType.fromValue(json.getInt(JsonKey.TYPE));
        // A payload without a user type is treated as a regular user.
        userType = json.has(JsonKey.USER_TYPE) ? UserType.fromValue(json.getInt(JsonKey.USER_TYPE)) : UserType.USER_TYPE_USER;

        try {
            friendId = json.getLong(JsonKey.USER_ID);
            // Names are trimmed, so " A " is stored as "A".
            name = json.getString(JsonKey.NAME).trim();
            setProfileImageUrl(json.getString(JsonKey.PROFILE_IMAGE_URL));
            if (json.has(JsonKey.FULL_PROFILE_IMAGE_URL)) {
                setFullProfileImageUrl(json.getString(JsonKey.FULL_PROFILE_IMAGE_URL));
            }
            chatId = json.getLong(JsonKey.CHAT_ID);
            uuid = json.getString(JsonKey.UUID);
            phoneNumber = json.getString(JsonKey.PHONE_NUMBER);
            statusMessage = json.getString(JsonKey.STATUS_MESSAGE);
            // A null nickname in the payload is skipped, leaving any earlier nickName in place.
            if (json.has(JsonKey.NICK_NAME) && !json.isNull(JsonKey.NICK_NAME)) {
                nickName = json.getString(JsonKey.NICK_NAME);
            }
            if (json.has(JsonKey.ACCOUNT_ID)) {
                accountId = json.getLong(JsonKey.ACCOUNT_ID);
            }
            if (json.has(JsonKey.LINKED_SERVICES)) {
                setLinkedServices(json.getString(JsonKey.LINKED_SERVICES));
            }
            if (json.has(JsonKey.HIDDEN)) {
                hidden = json.getBoolean("hidden");
            }
        } catch (JSONException e) {
            // Only deactivated friends may arrive incomplete; for every other type a missing key
            // aborts the load.
            if (type != FriendType.Deactivated) {
                throw e;
            }
            AppLogger.error(e);
        }
    }

    /**
     * The returned object is not inserted into the table here, though setRecentInfo near the end
     * queues a FriendUpdateTask for it.
     */
    public static Friend createMe() {
        AppPreferences pref = AppPreferences.getInstance();
        Friend me = new Friend();
        me.setProfileImageUrl(pref.getRegistrationKey());
        me.setFullProfileImageUrl(pref.getFullProfileImageUrl());
        me.name = pref.getAuthToken();
        me.nickName = pref.getAuthToken();
        me.friendId = pref.getFirstRunTime();
        me.accountId = pref.getFirstRunTime();
        me.statusMessage = pref.getNickname();
        me.type = FriendType.Me;
        me.userType = UserType.USER_TYPE_USER;
        me.setLinkedServices(pref.getLinkedServices());
        me.setRecentInfo(pref.getRecentInfo());
        return me;
    }

    @Override
    public String getPrimaryColumnName() {
        return "id";
    }

    /**
     * The row key is the friendId, stored in the column that getPrimaryColumnName names.
     */
    @Override
    public long getPrimarykey() {
        return friendId;
    }

    @Override
    public ContentValues toContentValues() {
        // Column names here must match those fromCursor reads; ext holds extraData serialised to
        // JSON.
        ContentValues values = new ContentValues();
        values.put("v", getV());
        values.put("id", friendId);
        values.put("contact_id", contactId);
        values.put("type", type.getValue());
        values.put("uuid", uuid);
        values.put("phone_number", phoneNumber);
        values.put("raw_phone_number", rawPhoneNumber);
        values.put("name", name);
        values.put("profile_image_url", profileImageUrl);
        values.put("full_profile_image_url", fullProfileImageUrl);
        values.put("status_message", statusMessage);
        values.put("chat_id", chatId);
        values.put("position", position);
        values.put("brand_new", brandNew);
        values.put("blocked", blocked);
        values.put("favorite", favorite);
        values.put("nick_name", nickName);
        values.put("user_type", userType.getValue());
        values.put("ext", extraData.toJsonString());
        values.put("account_id", accountId);
        values.put("linked_services", linkedServices);
        values.put("hidden", hidden);
        return values;
    }

    public static Friend findById(long friendId) {
        Friend instance = new Friend();
        // The selection is built by concatenation; for example, friendId 42 gives "id=42". Returns
        // null when no row matches or no cursor comes back.
        Cursor c = getDAO().getDatabase().query("friends", null, instance.getPrimaryColumnName() + "=" + friendId, null, null, null);
        Friend friend = null;

        try {
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                friend = fromCursor(c);
            }
        } finally {
            // The cursor is closed on every path, including when fromCursor throws.
            if ((c != null) && !c.isClosed()) {
                c.close();
            }
        }

        return friend;
    }

    public static boolean isPlusFriendId(String channelPublicId) {
        // Example: "@abc" is a plus-friend id, while "abc" and null are not.
        return channelPublicId != null && channelPublicId.startsWith("@");
    }

    /**
     * where is passed straight to the query as its selection, as findAllWhere hands it through; a
     * null where loads every row. A null cursor yields an empty list.
     */
    private static List queryList(String where) {
        Cursor c = getDAO().getDatabase().query("friends", null, where, null, null, null);
        if (c == null) {
            return new ArrayList(0);
        }

        List list;
        try {
            // Reads exactly getCount() rows starting from the first, one Friend per row via
            // fromCursor. The finally block closes the cursor even if a row fails to convert.
            int count = c.getCount();
            list = new ArrayList(count);
            if (count != 0) {
                c.moveToFirst();
                for (int i = 0; i < count; i++) {
                    list.add(fromCursor(c));
                    c.moveToNext();
                }
            }
        } finally {
            if (!c.isClosed()) {
                c.close();
            }
        }

        return list;
    }

    public static List findAllWhere(String param) {
        // The selection text is handed to the query unchanged, so it must be a valid condition on
        // the friends table.
        return queryList(param);
    }

    public static void clearBrandNewFlags() {
        Database db = getDAO();
        ContentValues values = new ContentValues();
        values.put("brand_new", false);
        // The selection "1 = 1" matches every row, so all brand_new flags are cleared in one
        // statement. Friend objects already in memory keep their old value.
        db.getDatabase().update("friends", values, "1 = 1", null);
    }

    public static void deleteByIds(Set friendIds) {
        // A null or empty set returns at once and touches no rows.
        if (friendIds == null || friendIds.isEmpty()) {
            return;
        }

        Database db = getDAO();
        // Builds the IN list from the set's elements; for example, {3, 7} becomes "id IN (3,7)".
        // Elements are joined by their text form, so they must be numeric ids.
        db.getDatabase().delete("friends", String.format("%s IN (%s)", "id", TextUtils.join(",", friendIds)), null);
    }

    /**
     * Hiding also clears favorite, both in memory and in the row, in one update keyed by friendId,
     * so the id must already be set.
     */
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
        /* set false for favorite */
        favorite = false;
        Database db = getDAO();
        ContentValues values = new ContentValues();
        values.put("hidden", hidden);
        values.put("favorite", favorite);

        db.getDatabase().update("friends", values, "id=?", new String[]{String.valueOf(friendId)});
    }

    /**
     * Loads every stored friend and destroys each one whose id is not in friendIds.
     * friend.friendId is boxed to Long for contains, so the set must hold Long values; an Integer
     * 5, for example, never matches, and that friend is destroyed too.
     */
    public static void deleteMissing(Set friendIds) {
        AppLogger.debug("syncFriends");

        List<Friend> all = queryList(null);

        for (Friend friend : all) {
            if (!friendIds.contains(friend.friendId)) {
                AppLogger.info("friend.destroy %s", friend.friendId);
                friend.destroy();
            }
        }
    }

    /**
     * Columns are looked up by name, so the column order of the table does not matter.
     */
    private static Friend fromCursor(Cursor c) {
        Friend friend = new Friend();
        friend.setV(c);
        // extraData reads its own ext column from the cursor.
        friend.extraData.load(c);

        friend.friendId = c.getLong(c.getColumnIndex("id"));
        friend.contactId = c.getLong(c.getColumnIndex("contact_id"));
        friend.type = FriendType.fromValue(c.getInt(c.getColumnIndex("type")));
        friend.uuid = c.getString(c.getColumnIndex("uuid"));
        friend.phoneNumber = c.getString(c.getColumnIndex("phone_number"));
        friend.rawPhoneNumber = c.getString(c.getColumnIndex("raw_phone_number"));
        friend.name = c.getString(c.getColumnIndex("name"));
        friend.setProfileImageUrl(c.getString(c.getColumnIndex("profile_image_url")));
        friend.setFullProfileImageUrl(c.getString(c.getColumnIndex("full_profile_image_url")));
        friend.statusMessage = c.getString(c.getColumnIndex("status_message"));
        friend.chatId = c.getLong(c.getColumnIndex("chat_id"));
        friend.position = c.getInt(c.getColumnIndex("position"));
        friend.brandNew = c.getInt(c.getColumnIndex("brand_new")) > 0;
        friend.blocked = c.getInt(c.getColumnIndex("blocked")) > 0;
        friend.favorite = c.getInt(c.getColumnIndex("favorite")) > 0;
        friend.nickName = c.getString(c.getColumnIndex("nick_name"));
        friend.accountId = c.getLong(c.getColumnIndex("account_id"));
        friend.setLinkedServices(c.getString(c.getColumnIndex("linked_services")));
        friend.hidden = c.getInt(c.getColumnIndex("hidden")) > 0;
        // This holds the column index, not a value: getColumnIndex returns -1 when the column is
        // absent, and then userType stays null.
        final int userTypeIntValue = c.getColumnIndex("user_type");
        if (userTypeIntValue >= 0) {
            friend.userType = UserType.fromValue(c.getInt(userTypeIntValue));
        }

        return friend;
    }

    /**
     * True only for the two plus-friend user types.
     */
    @Override
    public final boolean isReady() {
        return isPlusFriendType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Uses the same keys as toContentValues, which the Parcel constructor reads back. The
        // autoboxed types must match the casts there, such as position as Integer and chat_id as
        // Long.
        HashMap map = new HashMap();
        map.put("v", getV());
        map.put("id", friendId);
        map.put("contact_id", contactId);
        map.put("type", type.getValue());
        map.put("uuid", uuid);
        map.put("phone_number", phoneNumber);
        map.put("raw_phone_number", rawPhoneNumber);
        map.put("name", name);
        map.put("profile_image_url", profileImageUrl);
        map.put("full_profile_image_url", fullProfileImageUrl);
        map.put("status_message", statusMessage);
        map.put("chat_id", chatId);
        map.put("position", position);
        map.put("brand_new", brandNew);
        map.put("blocked", blocked);
        map.put("favorite", favorite);
        map.put("nick_name", nickName);
        map.put("user_type", userType.getValue());
        map.put("ext", extraData.toJsonString());
        map.put("account_id", accountId);
        map.put("linked_services", linkedServices);
        map.put("hidden", hidden);
        out.writeMap(map);
    }

    public final long getContactId() {
        return contactId;
    }

    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public final long getFriendId() {
        return friendId;
    }

    /**
     * getFriendId, getUserId and getId all return the same friendId.
     */
    public final long getUserId() {
        return friendId;
    }

    public final long getId() {
        return friendId;
    }

    /**
     * The friend's token for web pages that ask for friends: the uuid.
     */
    public final String getToken() {
        return uuid;
    }

    public final void setFriendId(long userId) {
        this.friendId = userId;
    }

    public final FriendType getType() {
        return type;
    }

    public final void setType(FriendType type) {
        this.type = type;
    }

    public final UserType getUserType() {
        return userType;
    }

    public final void setUserType(UserType userType) {
        this.userType = userType;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getPhoneNumber() {
        // Falls back to rawPhoneNumber when StringUtils.isEmpty reports the formatted number as
        // empty.
        if (StringUtils.isEmpty(phoneNumber)) {
            return rawPhoneNumber;
        } else {
            return phoneNumber;
        }
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final String getRawPhoneNumber() {
        return rawPhoneNumber;
    }

    public final void setRawPhoneNumber(String rawPhoneNumber) {
        this.rawPhoneNumber = rawPhoneNumber;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getProfileImageUrl() {
        return profileImageUrl;
    }

    public final void setProfileImageUrl(String profileImageUrl) {
        // Empty input becomes null, which hasProfileImage and updateFromInfo rely on.
        this.profileImageUrl = StringUtils.isEmpty(profileImageUrl) ? null : profileImageUrl;
    }

    public final String getFullProfileImageUrl() {
        return fullProfileImageUrl;
    }

    public final void setFullProfileImageUrl(String fullProfileImageUrl) {
        this.fullProfileImageUrl = StringUtils.isEmpty(fullProfileImageUrl) ? null : fullProfileImageUrl;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public final long getChatId() {
        return chatId;
    }

    public final Bitmap getProfileBitmap() {
        return ImageLoader.getInstance().getBitmap(String.format("local://friend/%s", friendId));
    }

    public final boolean hasProfileImage() {
        // The URL is checked first, so the image loader is asked only when no URL is stored.
        return profileImageUrl != null || getProfileBitmap() != null;
    }

    public final boolean isBrandNewFriend() {
        // A deactivated friend is never reported as brand new, even when its flag is set.
        return brandNew && !isDeactivated();
    }

    public final void setBrandNew(boolean brandNew) {
        this.brandNew = brandNew;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final void unblock() {
        // Changes memory only; the stored blocked column is not touched here.
        blocked = false;
    }

    public final boolean isHidden() {
        return hidden;
    }


    public final boolean isFavorite() {
        return favorite;
    }

    public final void setFavorite(boolean favorite) {
        // Changes memory only, unlike setHidden, which also writes favorite to the row.
        this.favorite = favorite;
    }

    public final boolean hasContactAndActive() {
        // True when contactId is non-zero and the friend is neither blocked nor deactivated.
        return contactId != 0 && isActive();
    }

    public final boolean isDeactivated() {
        return type == FriendType.Deactivated;
    }

    public final boolean isActive() {
        return !blocked && !isDeactivated();
    }

    public final boolean hasRegisteredType() {
        // True when the type's numeric value is positive.
        return type.getValue() > 0;
    }

    public final boolean isPlusFriendType() {
        // Both plus-friend user types count here, while isOfficialPlusFriend accepts only
        // USER_TYPE_PLUS_FRIEND.
        return userType == UserType.USER_TYPE_PLUS_FRIEND || userType == UserType.USER_TYPE_PLUS_FRIEND_NOT_ADDIBLE;
    }

    public final boolean isOfficialPlusFriend() {
        return userType == UserType.USER_TYPE_PLUS_FRIEND;
    }

    public final boolean isOfficial() {
        return isOfficialPlusFriend();
    }

    public final boolean isPlusFriend() {
        return isPlusFriendType();
    }

    public final boolean hasChatRoom() {
        // Any positive chatId counts as an existing chat room; 0 or negative means none.
        return chatId > 0;
    }

    public final String getNickName() {
        return nickName;
    }

    public final void setNickNameLocal(String newNickName) {
        // Changes memory only; updateNickName also writes nick_name to the row.
        this.nickName = newNickName;
    }

    public final void updateNickName(String newNickName) {
        this.nickName = newNickName;

        long userId = this.friendId;
        Database db = getDAO();
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("nick_name", newNickName);
        db.getDatabase().update("friends", updatedValues, "id=?", new String[]{String.valueOf(userId)});
    }

    public final String getDisplayName() {
        // A null nickname, or one StringUtils.isBlank rejects, falls back to name.
        return nickName != null && !StringUtils.isBlank(nickName) ? nickName : name;
    }

    public final void updateExtValue(int extValue) {
        // Updates extraData, then rewrites the whole ext JSON column for this friend, so other ext
        // keys are saved along with it.
        setExtValue(extValue);

        long userId = this.friendId;
        Database db = getDAO();
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("ext", extraData.toJsonString());
        db.getDatabase().update("friends", updatedValues, "id=?", new String[]{String.valueOf(userId)});
    }

    public final void setExtValue(int value) {
        extraData.put(JsonKey.EXT_VALUE, value);
    }

    public final int getExtValue() {
        return extraData.getInt(JsonKey.EXT_VALUE);
    }

    public final void setExtraString(String value) {
        // Stored in the inherited jv map rather than extraData, so it does not go into the ext
        // column.
        jv.put(JsonKey.EXTRA, value);
    }

    public final String getExtraString() {
        return jv.getString(JsonKey.EXTRA);
    }

    public final long getAccountId() {
        return accountId;
    }

    public final boolean isShownInList() {
        // Ordinary users are always listed; plus friends are listed only when ext holds a true
        // SHOWN_IN_LIST flag, which defaults to false.
        return !isPlusFriendType() || extraData.getBoolean(JsonKey.SHOWN_IN_LIST, false);
    }

    public final boolean isStoryAvailable() {
        // Needs a positive accountId, a linked-service set that contains the story type's name,
        // and the STORY_AVAILABLE_MASK feature in this device's preferences.
        return accountId > 0 && linkedServiceSet != null && linkedServiceSet.contains(StoryType.story.toString())
                && AppPreferences.getInstance().hasFeature(FeatureMask.STORY_AVAILABLE_MASK);
    }

    private void setLinkedServices(String linkedServices) {
        this.linkedServices = linkedServices;
        // Keeps the raw string and its split set in step; every assignment of linkedServices in
        // this class goes through here.
        this.linkedServiceSet = StringUtils.splitToSet(linkedServices);
    }

    public final void setRecentInfo(String recentInfo) {
        // The value is set in memory at once, while the database write is handed to the
        // TaskQueue's database queue as a FriendUpdateTask.
        jv.put(JsonKey.RECENT_INFO, recentInfo);
        TaskQueue.getInstance().postDb(new FriendUpdateTask(this, recentInfo));
    }

    public final String getRecentInfo() {
        return jv.getString(JsonKey.RECENT_INFO);
    }

    /**
     * The profile the server last sent for the friend (JSON text), kept in v.
     */
    public final String getProfileJson() {
        return jv.getString("profile");
    }

    public final void setProfileJson(String profileJson) {
        jv.put("profile", profileJson);
        // updateV is posted to the database queue instead of running within this call.
        TaskQueue.getInstance().postDb(new Runnable() {
            @Override
            public void run() {
                updateV();
            }
        });
    }

    /**
     * The plus-friend count of the stored profile; 0 when there is none.
     */
    public final int getPlusFriendCount() {
        String profile = getProfileJson();
        if (StringUtils.isBlank(profile)) {
            return 0;
        }
        try {
            // optInt gives 0 when the key is missing, and invalid JSON text also ends in 0.
            return new JSONObject(profile).optInt(com.kakao.talk.config.SecureStrings.KEY_PLUS_FRIEND_COUNT);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Whose pictures the profile gallery shows: the friend's id.
     */
    public final String getGalleryTarget() {
        return String.valueOf(friendId);
    }

    /**
     * The text shared to recommend the friend: its public id.
     */
    public final String getShareData() {
        return uuid;
    }

    /**
     * Applies each non-null field of info that differs from the current value and gathers the
     * changed columns. Returns whether anything changed and was handled.
     */
    public final boolean updateFromInfo(FriendItem info) {
        boolean modified = false;
        ContentValues updatedValues = new ContentValues();

        final FriendType type = info.getType();
        final UserType userType = info.getUserType();
        final String profileImageUrl = info.getProfileImageUrl();
        final String fullProfileImageUrl = info.getFullProfileImageUrl();
        final String statusMessage = info.getStatusMessage();
        final String linkedServices = info.getLinkedServices();

        if (type != null && !type.equals(this.type)) {
            this.type = type;
            updatedValues.put("type", type.getValue());
            modified = true;
        }

        if (userType != null && !userType.equals(this.userType)) {
            this.userType = userType;
            updatedValues.put("user_type", userType.getValue());
            modified = true;
        }

        // Stored empty URLs are null, so "" stands in for them in the comparison. An incoming ""
        // against a stored null counts as unchanged, while any other incoming URL against null
        // counts as a change.
        if (profileImageUrl != null && !profileImageUrl.equals(StringUtils.isEmpty(this.profileImageUrl) ? "" : this.profileImageUrl)) {
            setProfileImageUrl(profileImageUrl);
            // The row gets the incoming text as is, while the in-memory field goes through the
            // setter.
            updatedValues.put("profile_image_url", profileImageUrl);
            modified = true;
        }
        if (fullProfileImageUrl != null && !fullProfileImageUrl.equals(StringUtils.isEmpty(this.fullProfileImageUrl) ? "" : this.fullProfileImageUrl)) {
            setFullProfileImageUrl(fullProfileImageUrl);
            updatedValues.put("full_profile_image_url", fullProfileImageUrl);
            modified = true;
        }
        if (statusMessage != null && !statusMessage.equals(this.statusMessage)) {
            this.statusMessage = statusMessage;
            updatedValues.put("status_message", statusMessage);
            modified = true;
        }
        if (linkedServices != null && !linkedServices.equals(this.linkedServices)) {
            setLinkedServices(linkedServices);
            updatedValues.put("linked_services", linkedServices);
            modified = true;
        }

        // If the friend is, or has just become, Deactivated, its row is deleted instead of
        // updated. A failed delete is logged and reported as no change, though the in-memory
        // fields keep the new values.
        if (modified && !this.type.equals(FriendType.Deactivated)) {
            getDAO().getDatabase().update("friends", updatedValues, "id=?", new String[]{String.valueOf(friendId)});
        } else if (modified && this.type.equals(FriendType.Deactivated)) {
            Set<Long> ids = new HashSet<Long>();
            ids.add(friendId);
            try {
                Friend.deleteByIds(ids);
            } catch (Exception e) {
                AppLogger.error(e);
                modified = false;
            }
        }
        return modified;
    }

    @Override
    public String toString() {
        // position is formatted with %d and must stay an int; the other values use %s.
        return String.format(
                "id: %s, name: %s, phoneNumber: %s, profileImageURL: %s, statusMessage: %s, chatRoomId: %s, position: %d, brand_new: %s, blocked: %s, nickname: %s, accountId: %s, linkedServices: %s, hidden: %s",
                friendId, name, phoneNumber, profileImageUrl, statusMessage, chatId, position, brandNew, blocked, nickName, accountId, linkedServices, hidden);
    }
}
