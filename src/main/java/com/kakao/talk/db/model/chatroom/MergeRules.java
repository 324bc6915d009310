/*
 * Hands out chat room merge strategies. The default and overwrite strategies are single shared
 * instances. of(true) returns the shared default, while of(false) builds a new
 * ChatRoomMergeStrategy without unread-count merging. withContext wraps the given editor in a new
 * DelegatingMergeStrategy.
 */
package com.kakao.talk.db.model.chatroom;

/**
 * chatroom의 필드별 merge 전략
 *
 * 각 필드의 업데이트 merge를 어떻게 수행할 것인지 여기에 정의한다.
 */
public final class MergeRules {
    private static final MergeStrategy DEFAULT = new ChatRoomMergeStrategy();

    private static final MergeStrategy OVERWRITE = new ChatInfoMergeStrategy();


    public static MergeStrategy defaultStrategy() {
        return DEFAULT;
    }

    public static MergeStrategy of(boolean shouldMergeUnreadCount) {
        return shouldMergeUnreadCount ? MergeRules.DEFAULT : new ChatRoomMergeStrategy(shouldMergeUnreadCount);
    }

    public static MergeStrategy overwrite() {
        return OVERWRITE;
    }

    public static MergeStrategy withContext(final ChatRoomEditor editor) {
        return new DelegatingMergeStrategy(editor);
    }

}
