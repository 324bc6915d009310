/*
 * Stand-in for the HTTP API's friend and profile endpoints: find a friend by id, add (by id),
 * update, rename, remove, block, unblock, hide and unhide friends, profile name/status/photo and
 * other profile settings, contact upload (contacts whose number has an account become friends)
 * and chat reports.
 */
package standin.http;

import com.kakao.talk.config.JsonKey;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.constants.ReadablePacket;
import com.kakao.talk.http.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SocialApi {
    private static final String FIND_CODES = "com.kakao.talk.activity.friend.FindFriendsResult";
    /** The app's setting.UserUUIDResult.CannotChangeUUID (that enum has no code getter). */
    private static final int CANNOT_CHANGE_USER_ID = -1001;
    /** Friend types of the app's config.FriendType. */
    private static final int FRIEND_IN_CONTACT = 2;
    private static final int FRIEND_NOT_IN_CONTACT = 1;
    /** The app's key for the friend object of friend answers (constants.ReadablePacket.FRIEND). */
    static final String FRIEND = "friend";

    private SocialApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;

        // Find a friend by the id the other user chose; an unknown id answers NoSuchUserFound.
        s.route("settingUrl", true, c -> {
            ApiState.Account found = state.accountBySearchId(c.form.get(SecureStrings.PARAM_QUERY));
            if (found == null || found == c.account) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            JSONObject user = friendJson(found, c.account.friends.get(found.userId), FRIEND_NOT_IN_CONTACT);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_USER, user);
            json.put(SecureStrings.KEY_FRIEND, user);
            return json;
        });

        // Add a friend by user id.
        s.route("friendByIdUrl", true, c -> {
            ApiState.Account friend = userOf(state, c.form.get(SecureStrings.PARAM_USER_ID));
            if (friend == null || friend == c.account) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            ApiState.FriendLink link = c.account.friends.get(friend.userId);
            if (link == null) {
                link = new ApiState.FriendLink(friend.userId, FRIEND_NOT_IN_CONTACT);
                c.account.friends.put(friend.userId, link);
            }
            s.log("%s added friend %s", c.account.accountName, friend.accountName);
            return friendAnswer(friend, link);
        });

        // Fresh data of one user (friend or not): the profile, with the name this user gave him,
        // how many have him as a friend and whether this user is one of them (the plus-friend flag).
        s.route("friendUpdateUrl", true, c -> {
            ApiState.Account friend = userOf(state, c.form.get(SecureStrings.PARAM_USER_ID));
            if (friend == null) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            ApiState.FriendLink link = c.account.friends.get(friend.userId);
            JSONObject json = friendAnswer(friend, link);
            if (link != null && link.nickname != null) {
                json.put(SecureStrings.KEY_NICKNAME, link.nickname);
            }
            int count = 0;
            for (ApiState.Account other : state.accounts.values()) {
                count += other.friends.containsKey(friend.userId) ? 1 : 0;
            }
            json.put(SecureStrings.KEY_PLUS_FRIEND_COUNT, count);
            json.put(SecureStrings.KEY_PLUS_FRIEND_FLAG, link != null ? 1 : 0);
            return json;
        });

        // Removes a friend; someone who is not one is no longer recommended.
        s.route("friendRemoveUrl", true, c -> {
            ApiState.Account friend = userOf(state, c.form.get(SecureStrings.PARAM_USER_ID));
            if (friend == null || friend == c.account) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            if (c.account.friends.remove(friend.userId) == null) {
                c.account.declined.add(friend.userId);
            }
            return HttpStandIn.result(ResultCode.Success);
        });

        s.route("blockUrl", true, c -> setBlocked(state, c, c.form.get(SecureStrings.PARAM_USER_IDS), true));
        // Friends hidden (or blocked) before come back to the list.
        s.route("unblockUsersUrl", true, c -> {
            JSONArray ids = new JSONArray(nonNull(c.form.get(SecureStrings.PARAM_USER_IDS), "[]"));
            for (int i = 0; i < ids.length(); i++) {
                ApiState.FriendLink link = c.account.friends.get(ids.getLong(i));
                if (link == null) {
                    return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
                }
                link.hidden = false;
                c.account.blocked.remove(link.userId);
            }
            return HttpStandIn.result(ResultCode.Success);
        });
        s.route("unblockUrl", true, c -> setBlocked(state, c, "[" + c.groups.get(0) + "]", false), long.class);

        // Hides a friend, or a recommended user, who then is a hidden friend.
        s.route("hideChatUrl", true, c -> {
            ApiState.Account friend = userOf(state, c.form.get(SecureStrings.PARAM_USER_ID));
            if (friend == null || friend == c.account) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            ApiState.FriendLink link = c.account.friends.get(friend.userId);
            if (link == null) {
                link = new ApiState.FriendLink(friend.userId, FRIEND_NOT_IN_CONTACT);
                c.account.friends.put(friend.userId, link);
            }
            link.hidden = true;
            return friendAnswer(friend, link);
        });

        // Rename of a friend as this user sees it; an empty name gives him back his own.
        s.route("userNameUrl", true, c -> {
            ApiState.Account friend = userOf(state, c.form.get(SecureStrings.PARAM_USER_ID));
            ApiState.FriendLink link = friend == null ? null : c.account.friends.get(friend.userId);
            if (link == null) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            String nickname = nonNull(c.form.get(SecureStrings.PARAM_AUTH_TOKEN), "").trim();
            link.nickname = nickname.isEmpty() ? null : nickname;
            JSONObject json = friendAnswer(friend, link);
            json.put(SecureStrings.KEY_NICKNAME, nickname);
            return json;
        });

        // Profile settings: one parameter per request; a photo arrives as a file part.
        s.route("profileSettingsUrl", true, c -> {
            ApiState.Account a = c.account;
            Form f = c.form;
            if (f.files.containsKey(SecureStrings.PARAM_IMAGE)) {
                Form.FilePart part = f.files.get(SecureStrings.PARAM_IMAGE);
                a.profileImagePath = state.storeFile(SecureStrings.fileDir, part.fileName, part.contentType, part.data);
            } else if (f.has(SecureStrings.PARAM_IMAGE)) {
                a.profileImagePath = "";
            }
            if (f.has(SecureStrings.PARAM_UPLOADED_PATH)) {
                a.profileImagePath = f.get(SecureStrings.PARAM_UPLOADED_PATH);
            }
            if (f.has(SecureStrings.UUID)) {
                JSONObject check = userIdCheck(state, a, f.get(SecureStrings.UUID));
                if (check.getInt(SecureStrings.KEY_RESULT_CODE) != 0) {
                    return check;
                }
                a.searchId = f.get(SecureStrings.UUID);
                a.searchIdChosen = true;
            }
            if (f.has(SecureStrings.PARAM_SETTING_TEXT)) {
                a.name = f.get(SecureStrings.PARAM_SETTING_TEXT);
            }
            if (f.has(SecureStrings.PARAM_STATUS_MESSAGE)) {
                a.statusMessage = f.get(SecureStrings.PARAM_STATUS_MESSAGE);
            }
            for (String key : new String[]{SecureStrings.PARAM_SETTING_FLAG, SecureStrings.PARAM_VISIBILITY, SecureStrings.PARAM_NOTIFY,
                    SecureStrings.PARAM_VIBRATE, SecureStrings.PARAM_ENABLED, SecureStrings.PARAM_TITLE, SecureStrings.PARAM_OS,
                    SecureStrings.PARAM_SDK_INT, SecureStrings.PARAM_DEVICE_MODEL, SecureStrings.PARAM_SCREEN_SIZE, SecureStrings.PARAM_SIM_OPERATOR,
                    SecureStrings.KEY_AOM_TOKEN, SecureStrings.C2DM_TOKEN_PARAM}) {
                if (f.has(key)) {
                    a.settings.put(key, f.get(key));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.NAME, a.name);
            json.put(SecureStrings.STATUS_MESSAGE, a.statusMessage);
            json.put(SecureStrings.PROFILE_IMAGE_URL, imageUrl(a.profileImagePath));
            // The photo change reads the stored profile as one object.
            JSONObject profile = new JSONObject();
            profile.put(SecureStrings.KEY_NAME, a.name);
            profile.put(SecureStrings.KEY_STATUS_MESSAGE, a.statusMessage);
            profile.put(SecureStrings.PROFILE_IMAGE_URL, imageUrl(a.profileImagePath));
            json.put(SecureStrings.KEY_PROFILE, profile);
            return json;
        });

        // Contact upload: contacts that are the phone number of an account become friends; the
        // answer is the whole friend list (a full sync keeps only those), matched by phone number.
        s.route("contactSettingsUrl", true, c -> {
            ApiState.Account a = c.account;
            JSONArray contacts = new JSONArray(nonNull(c.form.get(SecureStrings.PARAM_CONTACTS), "[]"));
            JSONArray deleted = new JSONArray(nonNull(c.form.get(SecureStrings.PARAM_DELETED_CONTACTS), "[]"));
            for (int i = 0; i < deleted.length(); i++) {
                a.contacts.remove(RegistrationApi.digitsOf(deleted.getString(i)));
            }
            for (int i = 0; i < contacts.length(); i++) {
                a.contacts.add(RegistrationApi.digitsOf(contacts.getString(i)));
            }
            JSONArray friends = new JSONArray();
            for (ApiState.Account other : state.accounts.values()) {
                if (other != a && a.contacts.contains(other.phone)) {
                    ApiState.FriendLink link = a.friends.get(other.userId);
                    if (link == null) {
                        link = new ApiState.FriendLink(other.userId, FRIEND_IN_CONTACT);
                        a.friends.put(other.userId, link);
                    }
                    link.type = FRIEND_IN_CONTACT;
                }
            }
            for (ApiState.FriendLink link : a.friends.values()) {
                if (!a.blocked.contains(link.userId) && state.accounts.containsKey(link.userId)) {
                    friends.put(friendJson(state.accounts.get(link.userId), link, FRIEND_NOT_IN_CONTACT));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.FRIEND_LIST, friends);
            json.put(ReadablePacket.FRIEND_COUNT, friends.length());
            json.put(ReadablePacket.MATCH_TYPE, 1);
            json.put(ReadablePacket.SYNC_FLAG, false);
            return json;
        });

        // Friends sync: every friend of the account, as the friends tab lists them.
        s.route("syncUrl", true, c -> {
            JSONArray friends = new JSONArray();
            for (ApiState.FriendLink link : c.account.friends.values()) {
                ApiState.Account other = state.accounts.get(link.userId);
                if (other != null && !c.account.blocked.contains(link.userId)) {
                    friends.put(friendJson(other, link, FRIEND_NOT_IN_CONTACT));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put("syncList", friends);
            return json;
        });

        // Recommended friends: accounts that added this one and that it has not added (nor blocked,
        // hidden or removed). A number for query asks for the page of plus friends from that offset instead.
        s.route("moreUrl", true, c -> {
            if (String.valueOf(c.form.get(SecureStrings.PARAM_QUERY)).matches("\\d+")) {
                return PlusApi.page(state, Integer.parseInt(c.form.get(SecureStrings.PARAM_QUERY)));
            }
            JSONArray recommended = new JSONArray();
            for (ApiState.Account other : state.accounts.values()) {
                if (other.friends.containsKey(c.account.userId) && !c.account.friends.containsKey(other.userId)
                        && !c.account.blocked.contains(other.userId) && !c.account.declined.contains(other.userId)) {
                    recommended.put(friendJson(other, null, FRIEND_NOT_IN_CONTACT));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.FRIEND_LIST, recommended);
            return json;
        });

        s.route("chatRoomReportUrl", true, c -> {
            state.reports.add(String.format("chat %s log %s by %s: %s", c.form.get(SecureStrings.PARAM_CHAT_ID),
                    c.form.get(SecureStrings.PARAM_REPORTED_LOG_ID), c.form.get(SecureStrings.PARAM_REPORTED_USER), c.form.get(SecureStrings.PARAM_REPORTED_TEXT)));
            return HttpStandIn.result(ResultCode.Success);
        });
    }

    /**
     * Whether the account may take the user id: an id is chosen once, and one that another account
     * has is refused with a message.
     */
    static JSONObject userIdCheck(ApiState state, ApiState.Account a, String id) throws JSONException {
        if (a.searchIdChosen) {
            return HttpStandIn.result(CANNOT_CHANGE_USER_ID);
        }
        ApiState.Account holder = state.accountBySearchId(id);
        if (holder != null && holder != a) {
            JSONObject json = HttpStandIn.result(ResultCode.InvalidInput);
            json.put(SecureStrings.KEY_MESSAGE, id + " is already in use.");
            return json;
        }
        return HttpStandIn.result(ResultCode.Success);
    }

    private static JSONObject setBlocked(ApiState state, HttpStandIn.Call c, String idsJson, boolean blocked) throws JSONException {
        JSONArray ids = new JSONArray(nonNull(idsJson, "[]"));
        for (int i = 0; i < ids.length(); i++) {
            long id = ids.getLong(i);
            if (!state.accounts.containsKey(id)) {
                return HttpStandIn.result(HttpStandIn.appCode(FIND_CODES, "NoSuchUserFound"));
            }
            if (blocked) {
                c.account.blocked.add(id);
            } else {
                c.account.blocked.remove(id);
            }
        }
        return HttpStandIn.result(ResultCode.Success);
    }

    private static JSONObject friendAnswer(ApiState.Account friend, ApiState.FriendLink link) throws JSONException {
        JSONObject json = HttpStandIn.result(ResultCode.Success);
        json.put(FRIEND, friendJson(friend, link, FRIEND_NOT_IN_CONTACT));
        return json;
    }

    /** A user as the app's db.model.Friend reads it from JSON. */
    static JSONObject friendJson(ApiState.Account user, ApiState.FriendLink link, int fallbackType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(SecureStrings.TYPE, link != null ? link.type : fallbackType);
        json.put(SecureStrings.USER_ID, user.userId);
        json.put(SecureStrings.NAME, user.name);
        json.put(SecureStrings.PROFILE_IMAGE_URL, imageUrl(user.profileImagePath));
        if (!user.profileImagePath.isEmpty()) {
            json.put(SecureStrings.FULL_PROFILE_IMAGE_URL, imageUrl(user.profileImagePath));
        }
        json.put(SecureStrings.CHAT_ID, 0L);
        json.put(SecureStrings.UUID, user.searchId);
        json.put(SecureStrings.PHONE_NUMBER, user.phone == null ? "" : user.phone);
        json.put(SecureStrings.STATUS_MESSAGE, user.statusMessage);
        if (user.plus) {
            json.put(SecureStrings.USER_TYPE, PlusApi.USER_TYPE_PLUS_FRIEND);
            json.put("account_id", user.userId);
            if (link != null) {
                // a plus friend the account added is listed among its friends
                json.put(SecureStrings.EXT, new JSONObject().put(JsonKey.SHOWN_IN_LIST, true).toString());
            }
        }
        if (link != null && link.hidden) {
            json.put("hidden", true);
        }
        if (link != null && link.nickname != null) {
            json.put(SecureStrings.NICK_NAME, link.nickname);
        }
        return json;
    }

    /** The address of a stored profile picture, as the app loads it (none: ""). */
    static String imageUrl(String path) {
        return path.isEmpty() ? "" : String.format("https://%s/%s", ServerConfig.dnCHost, path);
    }

    private static ApiState.Account userOf(ApiState state, String id) {
        try {
            return id == null ? null : state.accounts.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nonNull(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s;
    }
}
