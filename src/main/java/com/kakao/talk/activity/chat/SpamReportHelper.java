/*
 * Decides once, in its constructor, whether a chat room may offer a spam report and for which user
 * and chat log, then wires the report bar buttons. isReportable combines the stored skip flag,
 * user and log. populateReportView attaches listeners that read chatUser and chatInfo straight
 * from this helper: alarm and leave for multi-chats, add-friend and block for other rooms, and the
 * report button for every room.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.Button;

import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.InviteType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpamReportHelper {
    /**
     * These two fields are package-visible so the bar's click listeners can read the controller
     * and the report target directly.
     */
    ChatRoomController chatInfo;
    FriendInfo chatUser;
    /**
     * Holds the oldest chat log for multi-chats and the latest one for other rooms; it is the log
     * sent with a report.
     */
    private ChatLog firstChatLog;
    private ChatRoom chatRoom;
    private boolean skipReport;

    // Decides from the room type and its first chat log whether the spam report bar stays hidden.
    public SpamReportHelper(ChatRoomController chatRoomController) throws JSONException {
        // z becomes skipReport. It starts true, so only the branches that clear it allow a report.
        boolean z = true;
        this.chatInfo = chatRoomController;
        this.chatRoom = this.chatInfo.getChatRoom();
        // With no room, skipReport keeps its default of false, but chatUser and firstChatLog stay
        // null, so isReportable is false.
        if (this.chatRoom != null) {
            if (!this.chatRoom.isPlusChat() && !this.chatRoom.isOpenChat() && !this.chatRoom.isTempChat()) {
                if (this.chatRoom.isMultiChat()) {
                    // With isDm set and the alarm off, the checks are skipped and the report stays
                    // hidden.
                    if (!AppPreferences.getInstance().isDm() || this.chatRoom.isAlarmOn()) {
                        List chatLogs = this.chatInfo.getChatLogs();
                        // With no loaded chat logs the flag clears, yet firstChatLog stays null,
                        // so isReportable still returns false.
                        if (chatLogs != null && chatLogs.size() > 0) {
                            this.firstChatLog = ChatLogCache.getInstance().getOldestChatLog(this.chatRoom.getId());
                            AppLogger.debug("firstChatLog %s", this.firstChatLog);
                            if (this.firstChatLog != null && this.firstChatLog.getType() == ChatType.Feed) {
                                JSONObject jSONObject = new JSONObject(this.firstChatLog.getMessage());
                                // Only an invite feed whose member id differs from
                                // getFirstRunTime() can name a target, and any other feed keeps
                                // the flag set. A missing key or a non-JSON message makes org.json
                                // throw JSONException out of the constructor.
                                if (InviteType.fromValue(jSONObject.getInt(SecureStrings.KEY_FEED_TYPE)) == InviteType.INVITE
                                        && jSONObject.getJSONObject(SecureStrings.KEY_MEMBER).getLong(SecureStrings.KEY_USER_ID) != AppPreferences.getInstance().getFirstRunTime()) {
                                    this.chatUser = this.firstChatLog.getSenderMember();
                                    // A sender who is already a known friend is dropped, and the
                                    // flag stays set.
                                    if (this.chatUser != null && FriendManager.getInstance().findFriendById(this.chatUser.getId()) != null) {
                                        this.chatUser = null;
                                    } else if (this.chatUser == null || this.chatUser.getId() != AppPreferences.getInstance().getFirstRunTime()) {
                                        z = false;
                                    }
                                }
                            } else {
                                // A missing or non-feed oldest log clears the flag, but with no
                                // chatUser the room is still not reportable.
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                    }
                } else if (this.chatRoom.isAlarmOn()) {
                    this.chatUser = this.chatRoom.getFriendInfo();
                    if (this.chatUser != null) {
                        if (FriendManager.getInstance().findFriendById(this.chatUser.getId()) != null) {
                            this.chatUser = null;
                        } else {
                            List chatLogs = this.chatInfo.getChatLogs();
                            if (chatLogs != null && chatLogs.size() > 0) {
                                this.firstChatLog = ChatLogCache.getInstance().getLatestChatLog(this.chatRoom.getId());
                                AppLogger.debug("firstChatLog %s", this.firstChatLog);
                                // The flag clears only for a latest log from a user other than
                                // getFirstRunTime(). For example, with a non-friend target and
                                // such a log, skipReport is false and isReportable returns true.
                                if (this.firstChatLog != null && this.firstChatLog.getUserId() != AppPreferences.getInstance().getFirstRunTime()) {
                                    z = false;
                                }
                            } else {
                                z = false;
                            }
                        }
                    }
                }
                this.skipReport = z;
            } else {
                this.skipReport = true;
            }
        }
    }

    public final boolean isReportable() {
        // All three must hold. For example, a room with no chat logs can clear skipReport and
        // still returns false here because firstChatLog is null.
        return !this.skipReport && this.chatUser != null && this.firstChatLog != null;
    }

    public final FriendInfo getChatUser() {
        return this.chatUser;
    }

    public final ChatLog getFirstChatLog() {
        return this.firstChatLog;
    }

    public final void populateReportView(ChatRoomFragment chatRoomFragment, View view) {
        AppLogger.debug("populateReportView %s", this.chatUser);
        // Both branches make the bar visible (0 is View.VISIBLE) without consulting isReportable.
        if (this.chatRoom.isMultiChat()) {
            view.setVisibility(0);
            Button button = (Button) view.findViewById(R.id.spam_button_0);
            if (this.chatRoom.isAlarmOn()) {
                button.setText((int) R.string.title_for_alarm_off);
            } else {
                button.setText((int) R.string.title_for_alarm_on);
            }
            button.setOnClickListener(new AlarmToggleClickListener(this, chatRoomFragment));
            Button button2 = (Button) view.findViewById(R.id.spam_button_1);
            button2.setText((int) R.string.text_for_leave);
            button2.setTag(new Boolean(false));
            button2.setOnClickListener(new LeaveChatClickListener(this, chatRoomFragment));
        } else {
            view.setVisibility(0);
            Button button3 = (Button) view.findViewById(R.id.spam_button_0);
            button3.setText((int) R.string.text_for_add_friend);
            button3.setOnClickListener(new AddFriendClickListener(this, chatRoomFragment));
            Button button4 = (Button) view.findViewById(R.id.spam_button_1);
            button4.setText((int) R.string.text_for_block);
            // A false tag means the first click on this button sends a block request through
            // BlockToggleClickListener.
            button4.setTag(new Boolean(false));
            button4.setOnClickListener(new BlockToggleClickListener(this, chatRoomFragment));
        }
        ((Button) view.findViewById(R.id.report_spam)).setOnClickListener(new ReportSpamClickListener(this, chatRoomFragment));
    }
}
