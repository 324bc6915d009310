package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.InviteType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.InviteMessageBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a room feed log (someone invited members, someone left). The log's message is JSON:
 * the feed type (InviteType) and the member(s) it is about, each with a user id and a nickname.
 */
public final class FeedViewHelper {
    final ChatRoom chatRoom;
    final ChatLog chatLog;

    public FeedViewHelper(ChatRoom chatRoom, ChatLog chatLog) {
        this.chatRoom = chatRoom;
        this.chatLog = chatLog;
    }

    public final String getDisplayText() {
        try {
            JSONObject json = new JSONObject(chatLog.getMessage());
            InviteType type = InviteType.fromValue(json.getInt(SecureStrings.KEY_FEED_TYPE));
            // The first-run time stands for the current user's id here. Members and the log's
            // sender are compared against it.
            long me = AppPreferences.getInstance().getFirstRunTime();
            List members = new ArrayList();
            // When both keys are present, the member list is used. With neither key, members stays
            // empty.
            if (json.has(SecureStrings.KEY_MEMBERS)) {
                JSONArray array = json.getJSONArray(SecureStrings.KEY_MEMBERS);
                for (int i = 0; i < array.length(); i++) {
                    members.add(array.getJSONObject(i));
                }
            } else if (json.has(SecureStrings.KEY_MEMBER)) {
                members.add(json.getJSONObject(SecureStrings.KEY_MEMBER));
            }
            boolean includesYou = false;
            List names = new ArrayList();
            for (Object o : members) {
                JSONObject member = (JSONObject) o;
                // A member without a user id reads as 0.
                long userId = member.optLong(SecureStrings.KEY_USER_ID, 0);
                // The current user is never named in the list. Only the includesYou flag is passed
                // on.
                if (userId == me) {
                    includesYou = true;
                } else {
                    names.add(nameOf(userId, member));
                }
            }
            String[] others = (String[]) names.toArray(new String[names.size()]);
            if (type == InviteType.INVITE) {
                if (chatLog.getUserId() == me) {
                    return InviteMessageBuilder.buildSelfInviteMessage(others);
                }
                return InviteMessageBuilder.buildInviteMessage(nameOf(chatLog.getUserId(), null), others, includesYou);
            } else if (type == InviteType.LEAVE) {
                // A leave feed names the first member who is not the current user. If there is
                // none, it names the log's sender.
                String who = others.length > 0 ? others[0] : nameOf(chatLog.getUserId(), null);
                return who + " " + GlobalApplication.getInstance().getString(R.string.text_for_leave);
            }
        } catch (Exception e) {
            // A malformed or null message, or a missing feed type, ends here and yields an empty
            // string.
            AppLogger.error(e);
        }
        // Feed types other than invite and leave also return the empty string.
        return "";
    }

    /**
     * The room's member entry wins over the nickname carried in the log. With neither, the name is
     * empty.
     */
    private String nameOf(long userId, JSONObject member) {
        FriendInfo info = chatRoom == null ? null : chatRoom.getMember(userId);
        if (info != null) {
            return info.getDisplayName();
        }
        return member == null ? "" : member.optString(SecureStrings.KEY_NICKNAME, "");
    }
}
