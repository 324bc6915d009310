package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

import com.kakao.talk.db.model.ChatLogFactory;
import com.kakao.talk.log.AppLogger;

final class ChatInfoMergeStrategy implements MergeStrategy {
    @Override
    public final void merge(ChatRoom originalChatRoom, ChatRoom newChatRoom) {
        if (!newChatRoom.isTitleEmpty()) {
            originalChatRoom.setTitle(newChatRoom.getTitle());
        }
        if (newChatRoom.getLastLogId() < originalChatRoom.getLastLogId()) {
            AppLogger.errorf("Skip to merge from ChatInfo. TargetChatRoomId(%s) is bigger than sourceChatRoomId(%s)", originalChatRoom.getLastLogId(), newChatRoom.getLastLogId());
            return;
        }

        originalChatRoom.setType(newChatRoom.getType());
        originalChatRoom.setLastLogId(newChatRoom.getLastLogId());
        originalChatRoom.setLastMessage(newChatRoom.getLastMessage());
        originalChatRoom.setLastUpdatedAt(newChatRoom.getLastUpdatedAt());
        originalChatRoom.setUnreadCount(newChatRoom.getUnreadCount());
        originalChatRoom.setLastChatLog(newChatRoom.getLastChatLog());
        if (originalChatRoom.isHint() || !newChatRoom.isHint()) {
            originalChatRoom.setHint(newChatRoom.isHint());
            originalChatRoom.setActiveMemberIds(newChatRoom.getActiveMemberIds());
            originalChatRoom.setMembers(newChatRoom.getMembers());
            originalChatRoom.updateWatermarks(newChatRoom.getWatermarks(), newChatRoom.getActiveMemberIds());
        }
        originalChatRoom.setActiveMembersCount(newChatRoom.getActiveMembersCount());
    }

    @Override
    public final ContentValues toContentValues(ChatRoom chatRoom) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", chatRoom.getId());
        contentValues.put("type", chatRoom.getType().getValue());
        contentValues.put("last_log_id", chatRoom.getLastLogId());
        contentValues.put("last_message", chatRoom.getLastMessage());
        contentValues.put("last_updated_at", chatRoom.getLastUpdatedAt());
        contentValues.put("unread_count", chatRoom.getUnreadCount());
        contentValues.put("temporary_message", chatRoom.getTemporaryMessage());
        if (chatRoom.getLastChatLog() != null) {
            contentValues.put("last_chat_log", ChatLogFactory.toJson(chatRoom.getLastChatLog()).toString());
        }
        contentValues.put("is_hint", chatRoom.isHint());
        contentValues.put("active_member_ids", chatRoom.getActiveMemberIds());
        contentValues.put("members", chatRoom.getMembers().toJsonArray().toString());
        contentValues.put("active_members_count", chatRoom.getActiveMembersCount());
        contentValues.put("watermarks", chatRoom.getWatermarks().getActiveMemberIdsString());
        if (!chatRoom.isTitleEmpty()) {
            contentValues.put("title", chatRoom.getTitle());
        }
        return contentValues;
    }
}
