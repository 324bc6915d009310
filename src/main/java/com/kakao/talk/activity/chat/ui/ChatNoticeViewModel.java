/*
 * Turns one notice's metadata and its chat room into display values: author name, picture URL,
 * formatted time and a profile intent. The author is looked up among the room's friend items by
 * id, except when the id equals the stored first-run time value, in which case the user's own
 * profile data is used. Hidden and folded states are flags on the shared NoticeMeta, which callers
 * save through ChatRoomEditor. Two models are equal when their room and notice id match.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.db.model.chatroom.NoticeMeta;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.IntentUtils;

import org.json.JSONException;

public final class ChatNoticeViewModel {
    private final ChatRoom chatRoom;
    private final NoticeMeta noticeMeta;
    /**
     * The AppPreferences singleton, read once at construction.
     */
    private final AppPreferences settings;

    public ChatNoticeViewModel(ChatRoom chatRoom, NoticeMeta noticeMeta) {
        this.chatRoom = chatRoom;
        this.noticeMeta = noticeMeta;
        this.settings = AppPreferences.getInstance();
    }

    public final long getChatId() {
        return this.chatRoom.getId();
    }

    public final String getNoticeContent() {
        return this.noticeMeta.getContent();
    }

    public final String getDisplayName() {
        String str;
        // The first-run time holds the user's id, so this comparison selects the own branch, here
        // and in getProfileImageUrl and createIntent.
        if (this.noticeMeta.getAuthorId() == this.settings.getFirstRunTime()) {
            return this.settings.getProfileName();
        }
        FriendItem friendItem = this.chatRoom.getFriendItem(this.noticeMeta.getAuthorId());
        // An author missing from the room's friend items yields a null name.
        if (friendItem != null) {
            str = friendItem.getNickName();
        } else {
            str = null;
        }
        return str;
    }

    public final String getFormattedTime() {
        // createdAt is multiplied by 1000 because formatDateTime takes milliseconds; for example,
        // 1,500 becomes 1,500,000. 337 is passed as the format flags.
        return DateUtils.formatDateTime(GlobalApplication.getInstance(), this.noticeMeta.getCreatedAt() * 1000L, 337);
    }

    public final String getProfileImageUrl() {
        // The empty string is what an author missing from the room's friend items yields.
        String str = "";
        if (this.noticeMeta.getAuthorId() == this.settings.getFirstRunTime()) {
            return this.settings.getFullProfileImageUrl();
        }
        FriendItem friendItem = this.chatRoom.getFriendItem(this.noticeMeta.getAuthorId());
        if (friendItem != null) {
            str = friendItem.getProfileImageUrl();
        }
        return str;
    }

    public final NoticeMeta getNoticeMeta() {
        return this.noticeMeta;
    }

    /**
     * Sets the never-show-again flag that isHidden reads. HideNoticeClickListener calls this and
     * then commits the meta.
     */
    public final void resetNotice() {
        this.noticeMeta.markNeverShowAgain();
    }

    public final boolean isHidden() {
        return this.noticeMeta.isNeverShowAgain();
    }

    public final boolean isFolded() {
        return this.noticeMeta.isIconMode();
    }

    /**
     * Changes only the in-memory meta. DetailModeRunnable and IconModeRunnable commit it through
     * ChatRoomEditor right after.
     */
    public final void setFolded(boolean z) {
        this.noticeMeta.setIconMode(z);
    }

    /**
     * JSONException from the intent helpers is left to the caller, and OpenNoticeClickListener
     * logs it. For another author, a friend item missing from the room is passed on as null.
     */
    public final Intent createIntent(Context context) throws JSONException {
        if (this.noticeMeta.getAuthorId() == this.settings.getFirstRunTime()) {
            return IntentUtils.friendMiniProfileIntent(context, Friend.createMe(), "me");
        }
        return IntentUtils.chatRoomMiniProfileIntent(context, this.chatRoom, this.chatRoom.getFriendItem(this.noticeMeta.getAuthorId()), true);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the room, compared with equals, and the notice id, compared by value, take part.
        // Folded and hidden flags are ignored, in line with hashCode.
        if (obj instanceof ChatNoticeViewModel) {
            ChatNoticeViewModel chatNoticeViewModel = (ChatNoticeViewModel) obj;
            if (this.chatRoom.equals(chatNoticeViewModel.chatRoom) && this.noticeMeta.getNoticeId() == chatNoticeViewModel.noticeMeta.getNoticeId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The sum of the room's hash and the boxed id's hash, so models that are equal by equals
        // always hash alike.
        return this.chatRoom.hashCode() + Long.valueOf(this.noticeMeta.getNoticeId()).hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ChatID: ").append(this.chatRoom.getId()).append("], ");
        sb.append("[Display Name: ").append(getDisplayName()).append("], ");
        sb.append("[ProfileImageURL: ").append(getProfileImageUrl()).append("], ");
        sb.append("[ChatNoticeMeta: ").append(this.noticeMeta).append("], ");
        return sb.toString();
    }
}
