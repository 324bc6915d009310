/*
 * Stand-in for the chat paths of the HTTP API, which plus rooms use instead of the messaging socket
 * (and any room while the socket is down): read mark, write, create-and-write, leave, update, pair,
 * add member and new chat list. Each runs the messaging stand-in's command of the same meaning for
 * the caller's account, on the messaging stand-in's rooms (HttpStandIn.useMessaging), and answers
 * what that command answers.
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {
    private ChatApi() {
    }

    static void register(final HttpStandIn s) {
        // The read mark of a room answers the room and its logs after the mark, as READ does.
        s.route("readMarkUrl", true, c -> command(s, c, "READ", "chatId", id(c), "since", number(c, SecureStrings.PARAM_REVISION)), long.class);
        s.route("chatPairUrl", true, c -> command(s, c, "READ", "chatId", number(c, SecureStrings.PARAM_CHAT_ID),
                "since", number(c, SecureStrings.PARAM_LOG_ID)));
        s.route("writeUrl", true, c -> command(s, c, "WRITE", "chatId", number(c, SecureStrings.PARAM_CHAT_ID),
                "msg", c.form.get(SecureStrings.PARAM_MESSAGE)));
        s.route("createAndWriteUrl", true, c -> command(s, c, "CWRITE", "memberIds", numbers(c, SecureStrings.PARAM_MEMBER_IDS),
                "msg", c.form.get(SecureStrings.PARAM_MESSAGE), "pushAlert", Boolean.valueOf(c.form.get(SecureStrings.PARAM_PUSH_ALERT))));
        s.route("leaveChatUrl", true, c -> command(s, c, "LEAVE", "chatId", id(c)), long.class);
        s.route("updateChatUrl", true, c -> command(s, c, "UPDATECHAT", "chatId", number(c, SecureStrings.PARAM_CHAT_ID),
                "pushAlert", Boolean.valueOf(c.form.get(SecureStrings.PARAM_PUSH_ALERT))));
        s.route("addMemberUrl", true, c -> command(s, c, "ADDMEM", "chatId", number(c, SecureStrings.PARAM_CHAT_ID),
                "memberIds", numbers(c, SecureStrings.PARAM_MEMBER_IDS)));
        s.route("newChatListUrl", true, c -> command(s, c, "NCHATLIST", "chatIds", numbers(c, SecureStrings.PARAM_CHAT_IDS),
                "maxIds", numbers(c, SecureStrings.PARAM_MAX_IDS)));
    }

    /** The messaging command with the body's key/value pairs, for the caller. */
    private static JSONObject command(HttpStandIn s, HttpStandIn.Call c, String method, Object... pairs) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                body.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return new JSONObject(s.messaging.command(c.account.userId, method, body));
    }

    private static Long id(HttpStandIn.Call c) {
        return Long.valueOf(c.groups.get(0));
    }

    private static Long number(HttpStandIn.Call c, String name) {
        String value = c.form.get(name);
        return value == null ? null : Long.valueOf(value);
    }

    /** An array parameter ("name[]"). */
    private static List<Long> numbers(HttpStandIn.Call c, String name) {
        List<Long> values = new ArrayList<>();
        for (String value : c.form.getAll(name + "[]")) {
            values.add(Long.valueOf(value));
        }
        return values;
    }
}
