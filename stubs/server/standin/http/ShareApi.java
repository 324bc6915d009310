/*
 * Stand-in for the HTTP API's friend-list back-up (export: the list is kept under a serial the
 * app mails) and restore (by that serial, the friends of the back-up become friends again), the
 * server invite by text message (the numbers are logged as the SMS stand-in) and messages sent to
 * several users at once (multi chat: shared links and plus-friend recommendations), which the
 * messaging stand-in stores in its rooms.
 */
package standin.http;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShareApi {
    /** The restore screen's codes (setting.RestoreResultCode) are the find screen's. */
    private static final String RESTORE_CODES = "com.kakao.talk.activity.friend.FindFriendsResult";

    private ShareApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;

        // Back-up of the friend list: answered with its serial (both export screens read "token").
        s.route("chatInfoUrl", true, c -> {
            String serial = state.token(12);
            List<Long> ids = new ArrayList<>();
            for (ApiState.FriendLink link : c.account.friends.values()) {
                if (!c.account.blocked.contains(link.userId)) {
                    ids.add(link.userId);
                }
            }
            state.backups.put(serial, ids);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_EXPORT_DATA, serial);
            return json;
        });

        // Restore by the serial of a back-up: its friends are this account's friends again.
        s.route("tokenRequestUrl", true, c -> {
            List<Long> ids = state.backups.get(c.form.get(SecureStrings.PARAM_TOKEN));
            if (ids == null) {
                return HttpStandIn.result(HttpStandIn.appCode(RESTORE_CODES, "NoSuchUserFound"));
            }
            for (long id : ids) {
                if (id != c.account.userId && state.accounts.containsKey(id) && !c.account.friends.containsKey(id)) {
                    c.account.friends.put(id, new ApiState.FriendLink(id, 1));
                }
            }
            return HttpStandIn.result(ResultCode.Success);
        });

        // Invite by text message, sent by the server to the numbers.
        s.route("arrayRequestUrl", true, c -> {
            List<String> numbers = c.form.getAll(SecureStrings.PARAM_ITEMS);
            if (numbers.isEmpty()) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            for (String number : numbers) {
                c.account.invites.add(number);
                s.log("SMS to %s: invite from %s", number, c.account.name);
            }
            return HttpStandIn.result(ResultCode.Success);
        });

        // A message to the members (into the room the answer names): a shared link ("msg" and
        // the link's parameters) or, without one, the recommendation of the plus friend PARAM_USER_ID.
        s.route("multiChatUrl", true, c -> {
            List<Long> members = new ArrayList<>();
            for (String id : c.form.getAll(SecureStrings.PARAM_MEMBER_IDS + "[]")) {
                members.add(Long.parseLong(id));
            }
            long chatId = c.form.has(SecureStrings.PARAM_CHAT_ID) ? Long.parseLong(c.form.get(SecureStrings.PARAM_CHAT_ID)) : 0L;
            JSONObject extra = new JSONObject();
            for (Map.Entry<String, List<String>> param : c.form.values.entrySet()) {
                if (!param.getKey().startsWith("PARAM_")) {
                    extra.put(param.getKey(), param.getValue().get(0));
                }
            }
            ChatType type = !c.form.has("msg") ? ChatType.PlusViral : "app".equals(c.form.get("type")) ? ChatType.App2App : ChatType.KakaoLink;
            if (type == ChatType.PlusViral) {
                // the recommended plus friend's card: his search id (the row's find-friend query), name and picture
                ApiState.Account plus = c.form.has(SecureStrings.PARAM_USER_ID) ? state.accounts.get(Long.parseLong(c.form.get(SecureStrings.PARAM_USER_ID))) : null;
                if (plus == null || !plus.plus) {
                    return HttpStandIn.result(ResultCode.InvalidParameter);
                }
                extra.put(SecureStrings.KEY_TITLE, plus.searchId);
                extra.put(SecureStrings.KEY_DESCRIPTION, plus.name);
                extra.put(SecureStrings.KEY_URL, SocialApi.imageUrl(plus.profileImagePath));
            }
            Map<String, Object> answer = s.messaging.writeToMembers(c.account.userId, chatId, members, type.getValue(),
                    c.form.get("msg"), extra.toString());
            JSONObject json = new JSONObject(answer);
            if (answer.containsKey(SecureStrings.bb)) {
                json.put(SecureStrings.KEY_CHAT_ID, answer.get(SecureStrings.bb));
                json.put(SecureStrings.KEY_CHAT_ROOM, json.get(SecureStrings.CHAT_ROOM_KEY));
            }
            return json;
        });
    }
}
