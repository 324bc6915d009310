package com.kakao.talk.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.model.Friend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * Friends stored by FriendManager come back, with their favorite and hidden flags, in a manager
 * that reads the table again after the database was reopened.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendManagerStorageTest {

    @After
    public void dropStores() {
        // The manager is released before the reset so its cache does not outlive the database.
        FriendManager.getInstance().release();
        Database.reset();
    }

    /**
     * Uuid, phone and status are built from the id and name, so every friend differs: 21 gives
     * "u21" and "010000021".
     */
    static JSONObject friendJson(long id, String name) throws Exception {
        return new JSONObject().put(SecureStrings.TYPE, FriendType.FriendMutual.getValue()).put(SecureStrings.USER_ID, id)
                .put(SecureStrings.NAME, name).put(SecureStrings.PROFILE_IMAGE_URL, "").put(SecureStrings.CHAT_ID, 0)
                .put(SecureStrings.UUID, "u" + id).put(SecureStrings.PHONE_NUMBER, "0100000" + id)
                .put(SecureStrings.STATUS_MESSAGE, "hi " + name);
    }

    /**
     * Ids in the order of the list.
     */
    static long[] ids(List<Friend> friends) {
        long[] result = new long[friends.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = friends.get(i).getFriendId();
        }
        return result;
    }

    @Test
    public void savedFriendsLoadAgainWithTheirFlags() throws Exception {
        FriendManager manager = FriendManager.getInstance();
        Friend ann = FriendManager.saveFriendJson(manager, friendJson(21L, "Ann"));
        Friend bob = FriendManager.saveFriendJson(manager, friendJson(22L, "Bob"));
        FriendManager.saveFriendJson(manager, friendJson(23L, "Cid"));
        manager.addFavorite(ann);
        FriendManager.setFriendHidden(manager, bob, true);

        // Release and close, so the next manager reads the friends from the table.
        manager.release();
        Database.getInstance().close();

        FriendManager reloaded = FriendManager.getInstance();
        Friend loadedAnn = reloaded.getFriend(21L);
        assertEquals("Ann", loadedAnn.getName());
        assertEquals("hi Ann", loadedAnn.getStatusMessage());
        assertTrue(loadedAnn.isFavorite());
        assertFalse(loadedAnn.isHidden());
        assertTrue(reloaded.getFriend(22L).isHidden());
        assertFalse(reloaded.getFriend(23L).isFavorite());

        // Three saved, Bob hidden: the list holds only Ann and Cid.
        assertEquals(2, reloaded.getFriends().size());
        assertEquals(22L, ids(reloaded.getHiddenFriends())[0]);
        assertEquals(21L, ids(reloaded.getFavoriteFriends())[0]);
    }

    @Test
    public void hidingAFavoriteClearsTheFavoriteFlag() throws Exception {
        FriendManager manager = FriendManager.getInstance();
        Friend dan = FriendManager.saveFriendJson(manager, friendJson(31L, "Dan"));
        manager.addFavorite(dan);
        // Hidden after being made a favorite; the favorite flag has to be cleared.
        FriendManager.setFriendHidden(manager, dan, true);

        manager.release();
        Friend loaded = FriendManager.getInstance().getFriend(31L);
        assertTrue(loaded.isHidden());
        assertFalse(loaded.isFavorite());
        assertEquals(0, FriendManager.getInstance().getFavoriteFriends().size());
    }

    @Test
    public void serverUpdateKeepsTheLocalFlags() throws Exception {
        FriendManager manager = FriendManager.getInstance();
        Friend eve = FriendManager.saveFriendJson(manager, friendJson(41L, "Eve"));
        manager.addFavorite(eve);
        // A second save with the same id changes the status and must keep the local favorite flag.
        FriendManager.saveFriendJson(manager, friendJson(41L, "Eve").put(SecureStrings.STATUS_MESSAGE, "away"));

        manager.release();
        Friend loaded = FriendManager.getInstance().getFriend(41L);
        assertEquals("away", loaded.getStatusMessage());
        assertTrue(loaded.isFavorite());
    }
}
