/*
 * Singleton that mirrors the friends table in a concurrent map keyed by friend id. ensureLoaded
 * fills the map once, refreshFriends rebuilds it, and every getter that reads the map loads first.
 * Server requests go through ChatRequestSender with a handler: either a task class of this
 * package, which calls the static storage helpers here, or a ThenHandler whose runnable changes
 * the map and the table on success. Changes to the map end with FRIENDS_CHANGED and
 * EVENT_LIST_CHANGED. Recommendations, plus friends and the favorite snapshot are kept apart from
 * the map.
 */
package com.kakao.talk.chatroom;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.contact.ContactInfo;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friend list: every row of the friends table, kept in memory by id, with the requests that
 * add, remove, block, hide and mark friends. Rows are written through Friend; listeners hear
 * FRIENDS_CHANGED (and EVENT_LIST_CHANGED) after each change.
 */
public class FriendManager implements Releasable {
    public static final String FRIENDS_CHANGED = "FriendManager.FRIENDS_CHANGED";
    public static final String FRIEND_UPDATED = "FriendManager.FRIEND_UPDATED";
    public static final String ACTION_FRIENDS_DELETED = "FriendManager.ACTION_FRIENDS_DELETED";
    public static final String ACTION_FRIEND_UPDATED = "FriendManager.ACTION_FRIEND_UPDATED";
    public static final String EVENT_LIST_CHANGED = "FriendManager.EVENT_LIST_CHANGED";
    /** The profile's change (ProfileUpdateTask) refreshes the friend list's own row. */
    public static final String CHANGE_NOTIFICATION = EVENT_LIST_CHANGED;
    public static final String EVENT_UPDATED = "FriendManager.EVENT_UPDATED";
    public static final String FAVORITE_STATE_CHANGED = "FriendManager.FAVORITE_STATE_CHANGED";
    /** Title of the blocked-friends page. */
    public static final String PAGE_TITLE = "FriendManager.PAGE_TITLE";

    /**
     * volatile, so the unlocked first check in getInstance sees a fully built manager.
     */
    private static volatile FriendManager instance;

    /** Every stored friend by id. */
    final Map<Long, Friend> friends = new ConcurrentHashMap<Long, Friend>();
    /**
     * Replaced as a whole by parseRecommendations; removeFriend and release also take entries out.
     */
    final Queue<Friend> recommendations = new ConcurrentLinkedQueue<Friend>();
    /** The plus friends of the pages loaded so far (loadPlusFriends). */
    final List<Friend> plusFriends = new java.util.concurrent.CopyOnWriteArrayList<Friend>();
    /** The favorite friends, as last announced with FAVORITE_STATE_CHANGED. */
    List<Friend> favoriteSnapshot = new ArrayList<Friend>();
    /**
     * Sent by syncFriends as the revision of a partial sync; a full sync sends 0 instead.
     */
    long lastSyncRevision;
    /**
     * Set by syncFriendList after every object of a sync has been stored.
     */
    long lastSyncTime;
    /**
     * Set only after a successful read, so a failed read is tried again by the next getter.
     */
    private volatile boolean loaded;

    public static FriendManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner one stops two threads from both creating and registering one.
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    instance = new FriendManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure the manager exists and has read the table.
     */
    public static void ensureReady() {
        getInstance().ensureLoaded();
    }

    private FriendManager() {
    }

    @Override
    public final void release() {
        // The static reference is dropped first, so the next getInstance builds and registers a
        // new manager, while holders of this object keep an emptied map.
        instance = null;
        friends.clear();
        recommendations.clear();
    }

    public final void shutdown() {
        release();
    }

    /**
     * Reads the friends table once; later calls do nothing.
     */
    public final synchronized void ensureLoaded() {
        // Synchronized with refreshFriends, so two first callers do not both read the table.
        if (!loaded) {
            refreshFriends();
        }
    }

    /**
     * Reads the friends table again and tells the listeners.
     */
    public final synchronized void refreshFriends() {
        // Rows go into a new map first, so a failing read returns with the current map and the
        // loaded flag untouched.
        Map<Long, Friend> fresh = new ConcurrentHashMap<Long, Friend>();
        try {
            for (Object o : Friend.findAllWhere(null)) {
                Friend friend = (Friend) o;
                fresh.put(friend.getFriendId(), friend);
            }
        } catch (Exception e) {
            AppLogger.error(e);
            return;
        }
        // Filled in place because friends is final and shared with the static helpers.
        friends.clear();
        friends.putAll(fresh);
        loaded = true;
        // The snapshot is refreshed here without sending FAVORITE_STATE_CHANGED; only
        // notifyChanged's two events go out.
        favoriteSnapshot = collect(Filter.FAVORITE);
        notifyChanged();
    }

    final void post(Object event) {
        // A Handler gets an empty message, a Runnable goes to the DB queue, and anything else is
        // ignored.
        if (event instanceof Handler) {
            ((Handler) event).sendEmptyMessage(0);
        } else if (event instanceof Runnable) {
            TaskQueue.getInstance().postDb((Runnable) event);
        }
    }

    private void notifyChanged() {
        NotificationCenter.getInstance().notify(FRIENDS_CHANGED);
        NotificationCenter.getInstance().notify(EVENT_LIST_CHANGED);
    }

    // queries

    private enum Filter { LISTED, HIDDEN, BLOCKED, FAVORITE }

    /**
     * Builds a new sorted list from one pass over the map on every call. The user's own row
     * (FriendType.Me) is always left out.
     */
    private List<Friend> collect(Filter filter) {
        List<Friend> result = new ArrayList<Friend>();
        for (Friend friend : friends.values()) {
            if (friend.getType() == FriendType.Me) {
                continue;
            }
            boolean take;
            switch (filter) {
                case HIDDEN:
                    // A friend who is both hidden and blocked shows up only under BLOCKED.
                    take = friend.isHidden() && !friend.isBlocked();
                    break;
                case BLOCKED:
                    take = friend.isBlocked();
                    break;
                case FAVORITE:
                    take = friend.isFavorite() && friend.isActive() && !friend.isHidden();
                    break;
                default:
                    // LISTED, and any filter not named above, needs all four conditions to hold.
                    take = friend.isActive() && !friend.isHidden() && friend.hasRegisteredType() && friend.isShownInList();
            }
            if (take) {
                result.add(friend);
            }
        }
        // Compared by display name ignoring case, with a null name taken as empty, so it sorts
        // first: null, "amy", "Bob" stays in that order.
        Collections.sort(result, new java.util.Comparator<Friend>() {
            @Override
            public int compare(Friend a, Friend b) {
                String left = a.getDisplayName() == null ? "" : a.getDisplayName();
                String right = b.getDisplayName() == null ? "" : b.getDisplayName();
                return left.compareToIgnoreCase(right);
            }
        });
        return result;
    }

    /** The friends of the friend list: active, not hidden, registered. */
    public final List<Friend> getFriends() {
        ensureLoaded();
        return collect(Filter.LISTED);
    }

    public final List<Friend> getHiddenFriends() {
        ensureLoaded();
        return collect(Filter.HIDDEN);
    }

    public final List<Friend> getBlockedFriends() {
        ensureLoaded();
        return collect(Filter.BLOCKED);
    }

    public final List<Friend> getFavoriteFriends() {
        ensureLoaded();
        return collect(Filter.FAVORITE);
    }

    public final List<Friend> getPlusFriends() {
        // A copy, so callers cannot change the loaded pages.
        return new ArrayList<Friend>(plusFriends);
    }

    /**
     * Asks for the page of plus friends starting at offset.
     */
    public final void loadPlusFriends(Handler handler, int offset) {
        // The offset goes out as a string and also to FriendPageTask, which handles the page that
        // comes back.
        ChatRequestSender.requestMore(new FriendPageTask(this, handler, offset), String.valueOf(offset));
    }

    public final List<Friend> getRecommendedFriends() {
        // A copy of the queue at this moment.
        return new ArrayList<Friend>(recommendations);
    }

    public final Friend getFriend(long id) {
        ensureLoaded();
        // Looks only in the loaded map; an unknown id gives null and no request is made.
        return friends.get(id);
    }

    /**
     * findFriend, findFriendById and findById are plain aliases of getFriend.
     */
    public final Friend findFriend(long id) {
        return getFriend(id);
    }

    public final Friend findFriendById(long id) {
        return getFriend(id);
    }

    public final Friend findById(long id) {
        return getFriend(id);
    }

    /**
     * The room of the direct chat with the friend: the room id the friend row holds, or else a
     * direct room in which the friend is the other member; 0 when there is none.
     */
    public final long getChatRoomIdByFriendId(long friendId) {
        Friend friend = getFriend(friendId);
        if (friend != null && friend.hasChatRoom()) {
            return friend.getChatId();
        }
        // Reached when the row is missing or holds no room.
        ChatRoom room = ChatRoomManager.getInstance().findRoomWithUser(friendId);
        // 0 stands for no direct room.
        return room == null ? 0L : room.getId();
    }

    public final long getDirectChatId(long friendId) {
        return getChatRoomIdByFriendId(friendId);
    }

    // storage helpers the task classes call

    /**
     * Stores a friend from its JSON: the stored row keeps its local fields (contact, favorite,
     * hidden, nickname) and takes the server's.
     */
    static Friend saveFriendJson(FriendManager manager, JSONObject json) throws JSONException {
        // Parsed first only to learn the id. When a stored object exists, the JSON is applied to
        // it and it is updated in the table, so the map keeps that same object.
        Friend friend = new Friend();
        friend.loadFromJson(json);
        Friend stored = manager.friends.get(friend.getFriendId());
        if (stored == null) {
            // A row in the table but not in the map, e.g. before the list is loaded, is updated
            // rather than created a second time.
            stored = Friend.findById(friend.getFriendId());
        }
        if (stored != null) {
            stored.loadFromJson(json);
            friend = stored;
            friend.update();
        } else {
            friend.create();
        }
        manager.friends.put(friend.getFriendId(), friend);
        // Each call announces on its own, so a sync of 3 friends sends 3 FRIENDS_CHANGED and 3
        // EVENT_LIST_CHANGED.
        manager.notifyChanged();
        return friend;
    }

    /**
     * Stores a friend of the synced list, linked to the device contact with the same phone
     * number.
     */
    static Friend findFriendIn(FriendManager manager, Map contacts, JSONObject json) throws JSONException {
        Friend friend = saveFriendJson(manager, json);
        // contacts is looked up by the friend's phone number; a null map or a null number skips
        // the linking.
        ContactInfo contact = contacts == null || friend.getPhoneNumber() == null ? null
                : (ContactInfo) contacts.get(friend.getPhoneNumber());
        // Written again only when the contact id differs, so an unchanged link costs no update.
        if (contact != null && contact.getId() != friend.getContactId()) {
            friend.setContactId(contact.getId());
            friend.setRawPhoneNumber(contact.getPhoneNumber());
            friend.update();
        }
        return friend;
    }

    static List<Friend> parseFriends(JSONArray array) throws JSONException {
        // Builds unsaved Friend objects; nothing goes to the table or to the map.
        List<Friend> result = new ArrayList<Friend>();
        for (int i = 0; i < array.length(); i++) {
            Friend friend = new Friend();
            friend.loadFromJson(array.getJSONObject(i));
            result.add(friend);
        }
        return result;
    }

    static void parseRecommendations(FriendManager manager, JSONArray array) throws JSONException {
        // Cleared first, so an empty array leaves no recommendations.
        clearRecommendations(manager);
        manager.recommendations.addAll(parseFriends(array));
        // Only EVENT_UPDATED is sent; the friend list itself has not changed.
        NotificationCenter.getInstance().notify(EVENT_UPDATED);
    }

    static void clearRecommendations(FriendManager manager) {
        manager.recommendations.clear();
    }

    /**
     * Drops the friend from the list and the table.
     */
    static void removeFriend(FriendManager manager, long friendId) {
        // Taken out of the map first; when it was not there, the table is searched so the row is
        // still deleted.
        Friend friend = manager.friends.remove(friendId);
        if (friend == null) {
            friend = Friend.findById(friendId);
        }
        if (friend != null) {
            friend.destroy();
        }
        // ConcurrentLinkedQueue's iterator supports remove, so any recommendation with this id
        // goes too.
        for (Iterator<Friend> it = manager.recommendations.iterator(); it.hasNext();) {
            if (it.next().getFriendId() == friendId) {
                it.remove();
            }
        }
        manager.notifyChanged();
        // The deleted id goes out as a one-element set, e.g. {42}.
        NotificationCenter.getInstance().notifyWithData(ACTION_FRIENDS_DELETED, Collections.singleton(Long.valueOf(friendId)));
    }

    static void removeDeactivated(FriendManager manager, Set ids) {
        // A null or empty set returns before any delete or event.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        Friend.deleteByIds(ids);
        for (Object id : ids) {
            // The map keys are Long, so only Long ids match: an Integer 5 would not remove key 5L.
            manager.friends.remove(id);
        }
        manager.notifyChanged();
    }

    /**
     * Fetches the friend again from the server (the answer is stored by FriendInviteTask).
     */
    static void refreshFriendInfo(FriendManager manager, long friendId) {
        // No caller handler is passed on to the task.
        ChatRequestSender.requestFriendById(new FriendInviteTask(manager, null, friendId), friendId);
    }

    /**
     * True when the friend is still in the list.
     */
    static boolean pollFriend(FriendManager manager, long friendId) {
        // Checks only the map; it neither loads nor reads the table.
        return manager.friends.containsKey(friendId);
    }

    static void setFriendHidden(FriendManager manager, Friend friend, boolean hidden) {
        friend.setHidden(hidden);
        Friend stored = manager.friends.get(friend.getFriendId());
        // The object passed in may not be the one in the map, so the map's entry is set too and
        // the lists built from it agree.
        if (stored != null && stored != friend) {
            stored.setHidden(hidden);
        }
        manager.notifyChanged();
        NotificationCenter.getInstance().notifyWithData(FRIEND_UPDATED, Long.valueOf(friend.getFriendId()));
    }

    /**
     * Shows the given friends again (ids the server unhid).
     */
    static void applyFriendIds(FriendManager manager, Set ids) {
        for (Object id : ids) {
            // Ids must be Long to match the map. Ids not in the map, or friends who are not
            // hidden, are skipped.
            Friend friend = manager.friends.get(id);
            if (friend != null && friend.isHidden()) {
                friend.setHidden(false);
            }
        }
        manager.notifyChanged();
    }

    /**
     * One page of the plus-friend list (FRIEND_LIST) starting at offset; offset 0 starts the list
     * again.
     */
    static void loadFriendPage(FriendManager manager, JSONObject page, int offset) throws JSONException {
        // Offset 0 starts over; any other offset appends to the pages already held.
        if (offset == 0) {
            manager.plusFriends.clear();
        }
        JSONArray list = page.optJSONArray(com.kakao.talk.constants.ReadablePacket.FRIEND_LIST);
        // A page without the list adds nothing but still counts as loaded.
        if (list != null) {
            manager.plusFriends.addAll(parseFriends(list));
        }
    }

    /**
     * The changed friends of a sync: each object is stored.
     */
    static void syncFriendList(FriendManager manager, JSONArray list) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            saveFriendJson(manager, list.getJSONObject(i));
        }
        // Set only after every object is stored; a JSONException midway leaves it unchanged, while
        // the earlier friends stay stored.
        manager.lastSyncTime = System.currentTimeMillis();
    }

    private void setBlocked(long friendId, boolean blocked) {
        ContentValues values = new ContentValues();
        values.put("blocked", blocked);
        // Writes the blocked column directly, then reads the row back, so the map holds the
        // table's state; if the row is gone, the map keeps its old entry.
        Friend.getDAO().getDatabase().update("friends", values, "id=?", new String[]{String.valueOf(friendId)});
        Friend stored = Friend.findById(friendId);
        if (stored != null) {
            friends.put(friendId, stored);
        }
        notifyChanged();
        NotificationCenter.getInstance().notifyWithData(FRIEND_UPDATED, Long.valueOf(friendId));
    }

    private void setFavorite(Friend friend, boolean favorite) {
        // The caller's object, the table column and the map entry are all set, since the caller's
        // object need not be the one in the map. No request is sent from here.
        friend.setFavorite(favorite);
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        Friend.getDAO().getDatabase().update("friends", values, "id=?", new String[]{String.valueOf(friend.getFriendId())});
        Friend stored = friends.get(friend.getFriendId());
        if (stored != null && stored != friend) {
            stored.setFavorite(favorite);
        }
        // Rebuilt after the change, so the event carries the new favorites.
        favoriteSnapshot = collect(Filter.FAVORITE);
        notifyChanged();
        NotificationCenter.getInstance().notifyWithData(FAVORITE_STATE_CHANGED, favoriteSnapshot);
    }

    /**
     * A server handler that runs local work on success and then answers to the caller's handler.
     */
    private static class ThenHandler extends ServerErrorHandler {
        private final Runnable onSuccess;

        ThenHandler(Handler parent, Runnable onSuccess) {
            super(parent);
            this.onSuccess = onSuccess;
        }

        @Override
        public boolean onSuccess(ReadableObject data) {
            // Only the success path is overridden: the local change runs, then true is returned.
            // Other outcomes keep ServerErrorHandler's handling, so nothing local changes then.
            onSuccess.run();
            return true;
        }
    }

    /**
     * The handler of a request about a recommended user: once it succeeds the recommendations are
     * asked for again and his row goes from the recommendations tab.
     */
    private Handler withRecommendation(Handler handler, long friendId) {
        // A linear scan of the recommendations; for a user who is not recommended, the caller's
        // handler is returned unchanged.
        for (Friend recommended : recommendations) {
            if (recommended.getFriendId() == friendId) {
                return new RecommendationRemoveTask(this, handler, recommended);
            }
        }
        return handler;
    }

    // requests

    public final void addFriend(Handler handler, Friend friend) {
        addFriendById(handler, friend.getFriendId());
    }

    public final void addFriendById(Handler handler, long friendId) {
        // addFriend, registerFriend and requestAddFriend all end here.
        ChatRequestSender.requestFriendById(new FriendInviteTask(this, withRecommendation(handler, friendId), friendId), friendId);
    }

    public final void registerFriend(Handler handler, Friend friend) {
        addFriendById(handler, friend.getFriendId());
    }

    public final void requestAddFriend(Handler handler, long friendId) {
        addFriendById(handler, friendId);
    }

    public final void removeFriend(Handler handler, Friend friend) {
        ChatRequestSender.requestFriendRemove(new FriendDeleteTask(this, withRecommendation(handler, friend.getFriendId()), friend.getFriendId()), friend.getFriendId());
    }

    public final void blockFriend(Handler handler, Friend friend) {
        blockFriend(handler, friend.getFriendId());
    }

    public final void blockFriend(Handler handler, final long friendId) {
        // getFriend may give null for an unknown id; it is passed on as it is.
        ChatRequestSender.blockUser(new ThenHandler(withRecommendation(handler, friendId), new Runnable() {
            @Override
            public void run() {
                // Runs only once the server has accepted the block.
                setBlocked(friendId, true);
            }
        }), friendId, getFriend(friendId));
    }

    public final void unblockFriend(Handler handler, Friend friend) {
        unblockFriend(handler, friend.getFriendId());
    }

    public final void unblockFriend(Handler handler, final long friendId) {
        // Unblocking does not check the recommendations.
        ChatRequestSender.unblockUser(new ThenHandler(handler, new Runnable() {
            @Override
            public void run() {
                setBlocked(friendId, false);
            }
        }), friendId, getFriend(friendId));
    }

    public final void hideFriend(Handler handler, final Friend friend) {
        ChatRequestSender.requestHideChat(new ThenHandler(withRecommendation(handler, friend.getFriendId()), new Runnable() {
            @Override
            public void run() {
                setFriendHidden(FriendManager.this, friend, true);
            }
        }), friend.getFriendId());
    }

    public final void showFriend(Handler handler, final Friend friend) {
        unhideFriend(handler, friend);
    }

    public final void unhideFriend(Handler handler, final Friend friend) {
        // One-element id set, sent with the same request that unhide uses for all hidden friends.
        Set ids = new HashSet();
        ids.add(friend.getFriendId());
        ChatRequestSender.requestUnblockUsers(new ThenHandler(handler, new Runnable() {
            @Override
            public void run() {
                setFriendHidden(FriendManager.this, friend, false);
            }
        }), ids);
    }

    /**
     * Shows every hidden friend again.
     */
    public final void unhide() {
        Set ids = new HashSet();
        // getHiddenFriends loads first. With no hidden friend, nothing is sent.
        for (Friend friend : getHiddenFriends()) {
            ids.add(friend.getFriendId());
        }
        if (!ids.isEmpty()) {
            ChatRequestSender.requestUnblockUsers(new FriendSetTask(this, ids), ids);
        }
    }

    public final void addFavorite(Friend friend) {
        setFavorite(friend, true);
    }

    public final void removeFavorite(Friend friend) {
        setFavorite(friend, false);
    }

    public final void refreshFavoriteFriends() {
        // Loads first, and announces even when nothing changed, then marks the favorites as
        // refreshed in AppPreferences.
        favoriteSnapshot = getFavoriteFriends();
        NotificationCenter.getInstance().notifyWithData(FAVORITE_STATE_CHANGED, favoriteSnapshot);
        AppPreferences.getInstance().markFavoritesRefreshed();
    }

    /**
     * Blocks the user of a room and then reports the room (ContactSyncTask sends the report).
     */
    public final void reportChatUser(Handler handler, long chatId, ChatLog chatLog, long userId) {
        // No Friend object is passed for the user.
        ChatRequestSender.blockUser(new ContactSyncTask(this, handler, chatId, chatLog, userId), userId, null);
    }

    public final void loadBlockedFriends(final Handler listener) {
        // The table is read on the DB queue, and the listener then gets an empty message; a null
        // listener only reloads.
        TaskQueue.getInstance().postDb(new Runnable() {
            @Override
            public void run() {
                refreshFriends();
                if (listener != null) {
                    listener.sendEmptyMessage(0);
                }
            }
        });
    }

    public final void loadRecommendations(Handler handler) {
        ChatRequestSender.requestMore(new RecommendationLoadTask(this, handler), FriendSyncMode.PlusOnly.getCode());
    }

    public final void refreshRecommendations() {
        // The same request as loadRecommendations, but with no handler to answer.
        ChatRequestSender.requestMore(new RecommendationParseTask(this, null), FriendSyncMode.PlusOnly.getCode());
    }

    /**
     * Sends the device's contact numbers (those added since the last sync, or all of them when
     * full) and stores the friend list the server answers.
     */
    public final void syncFriends(Handler handler, boolean full) {
        ContactCache contacts = ContactCache.getInstance();
        // A null contact map counts as no numbers.
        Set current = new HashSet(contacts.getContactsByPhone() == null ? Collections.emptySet() : contacts.getContactsByPhone().keySet());
        // A full sync takes the saved set as empty, so every current number is added, none
        // deleted, and revision 0 is sent.
        Set saved = full ? new HashSet() : ContactCache.loadContactSet();
        Set added = new HashSet(current);
        // E.g. saved {A, B} and current {B, C} give added {C} and deleted {A}.
        added.removeAll(saved);
        Set deleted = new HashSet(saved);
        deleted.removeAll(current);
        long revision = full ? 0L : lastSyncRevision;
        FriendListSyncTask task = new FriendListSyncTask(this, handler, full ? FriendSyncMode.All : FriendSyncMode.FriendOnly,
                revision, true, current, true, AppPreferences.getInstance(), full);
        // The hash code of the current number set is sent as a string.
        ChatRequestSender.sendContactSettings(task, added, deleted, true, revision, String.valueOf(current.hashCode()));
    }

    /**
     * reload, reloadFriends, updateFriends(Handler, boolean), requestFriendList and load all end
     * in syncFriends: reloadFriends and load are partial, requestFriendList is full.
     */
    public final void reload(Handler handler, boolean full) {
        syncFriends(handler, full);
    }

    public final void reloadFriends(Handler handler) {
        syncFriends(handler, false);
    }

    public final void updateFriends(Handler handler, boolean full) {
        syncFriends(handler, full);
    }

    public final void requestFriendList(Handler handler) {
        syncFriends(handler, true);
    }

    public final void load(Handler handler) {
        syncFriends(handler, false);
    }

    public final void requestSync(Handler handler) {
        ChatRequestSender.sendSyncRequest(new ListSyncTask(this, handler));
    }

    /**
     * Friend records of another answer (profile changes); stored on the DB queue.
     */
    public final void updateFriends(ReadableArray records) {
        // A null array is ignored; the records are stored on the DB queue.
        if (records != null) {
            TaskQueue.getInstance().postDb(new FriendBatchSaveRunnable(this, records));
        }
    }

    public final void clearFriends() {
        // Every row is deleted, not only those in the map. loaded stays true, so the getters
        // return empty lists without reading again.
        Friend.getDAO().getDatabase().execSQL("DELETE FROM friends");
        friends.clear();
        recommendations.clear();
        notifyChanged();
    }
}
