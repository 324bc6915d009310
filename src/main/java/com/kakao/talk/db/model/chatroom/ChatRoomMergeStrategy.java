package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

import com.kakao.talk.db.model.ChatLogFactory;
import com.kakao.talk.log.AppLogger;

final class ChatRoomMergeStrategy implements MergeStrategy {
    private final boolean withUnreadCount;

    public ChatRoomMergeStrategy() {
        withUnreadCount = true;
    }

    public ChatRoomMergeStrategy(boolean withUnreadCount) {
        this.withUnreadCount = withUnreadCount;
    }

    @Override
    public final void merge(ChatRoom target, ChatRoom source) {
        if (source.getLastLogId() < target.getLastLogId()) {
            AppLogger.errorf("Skip to merge from ChatRoom. TargetChatRoomId(%s) is bigger than sourceChatRoomId(%s)", target.getLastLogId(), source.getLastLogId());
            return;
        }
        target.setType(source.getType());
        target.setLastLogId(source.getLastLogId());
        target.setLastMessage(source.getLastMessage());
        target.setLastUpdatedAt(source.getLastUpdatedAt());
        if (withUnreadCount) target.setUnreadCount(source.getUnreadCount());
        // the device's own record (a room answer carries none): what the server knows it holds
        target.setLastUpdateSeenId(Math.max(target.getLastUpdateSeenId(), source.getLastUpdateSeenId()));
        target.setLastReadLogId(source.getLastReadLogId());
        target.setLastChatLog(source.getLastChatLog());
        target.setExt(source.getExt());

        target.setMetas(source.getMetas());

        target.setMetaRevisions(source.getMetaRevisions());
        target.setVforMerge(source.getV());
        target.setHint(source.isHint());
        target.setActiveMemberIds(source.getActiveMemberIds());
        target.setMembers(source.getMembers());
        target.setActiveMembersCount(source.getActiveMembersCount());

        target.updateWatermarks(source.getWatermarks(), source.getActiveMemberIds());
    }

    @Override
    public final ContentValues toContentValues(ChatRoom chatRoom) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("v", chatRoom.getV());
        contentValues.put("id", chatRoom.getId());
        contentValues.put("type", chatRoom.getType().getValue());
        contentValues.put("active_member_ids", chatRoom.getActiveMemberIds());
        contentValues.put("last_log_id", chatRoom.getLastLogId());
        contentValues.put("last_message", chatRoom.getLastMessage());
        contentValues.put("last_updated_at", chatRoom.getLastUpdatedAt());
        if (withUnreadCount) contentValues.put("unread_count", chatRoom.getUnreadCount());
        contentValues.put("watermarks", chatRoom.getWatermarks().getActiveMemberIdsString());

        contentValues.put("temporary_message", chatRoom.getTemporaryMessage());

        contentValues.put("last_read_log_id", chatRoom.getLastReadLogId());
        contentValues.put("last_update_seen_id", chatRoom.getLastUpdateSeenId());
        contentValues.put("ext", chatRoom.getExt());
        contentValues.put("meta", chatRoom.getMeta());
        contentValues.put("is_hint", chatRoom.isHint());

        if (chatRoom.getLastChatLog() != null) {
            contentValues.put("last_chat_log", ChatLogFactory.toJson(chatRoom.getLastChatLog()).toString());
        }
        contentValues.put("members", chatRoom.getMembers().toJsonArray().toString());
        contentValues.put("active_members_count", chatRoom.getActiveMembersCount());

        return contentValues;
    }
}
