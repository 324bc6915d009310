package com.kakao.talk.db.model.chatroom;

import org.json.JSONException;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;

public final class NoticeMeta extends ChatMeta {
    private final long authorId;
    private final String content;
    private final int createdAt;
    private boolean neverShowAgain = false;
    private boolean iconMode = false;

    public NoticeMeta(ReadableObject multiChatMetaJsonObject) throws MissingDataException {
        super(multiChatMetaJsonObject);
        this.authorId = multiChatMetaJsonObject.getLong(SecureStrings.AUTHOR_ID);
        this.content = multiChatMetaJsonObject.getString(SecureStrings.CONTENT);
        this.createdAt = multiChatMetaJsonObject.getInt(SecureStrings.CREATED_AT);
        this.neverShowAgain = multiChatMetaJsonObject.getBooleanOrDefault(SecureStrings.NEVER_SHOW_AGAIN, false);
        this.iconMode = multiChatMetaJsonObject.getBooleanOrDefault(SecureStrings.ICON_MODE, false);
    }

    private NoticeMeta(MetaType metaType, long revision, long authorId, String content, int createdAt) {
        super(metaType, revision);
        this.authorId = authorId;
        this.content = content;
        this.createdAt = createdAt;
    }

    public NoticeMeta(NoticeMeta originNoticeMeta) {
        this(originNoticeMeta.getMetaType(), originNoticeMeta.getRevision(), originNoticeMeta.authorId, originNoticeMeta.content, originNoticeMeta.createdAt);
        this.neverShowAgain = originNoticeMeta.neverShowAgain;
        this.iconMode = originNoticeMeta.iconMode;
    }

    /**
     * A notice is known by its revision.
     */
    public final long getNoticeId() {
        return getRevision();
    }

    public final long getAuthorId() {
        return this.authorId;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getCreatedAt() {
        return this.createdAt;
    }

    public final void markNeverShowAgain() {
        this.neverShowAgain = true;
    }

    public final boolean isNeverShowAgain() {
        return this.neverShowAgain;
    }

    public final void setIconMode(boolean iconMode) {
        this.iconMode = iconMode;
    }

    public final boolean isIconMode() {
        return this.iconMode;
    }

    public final ReadableObject toJsonWrapper() {

        try {
            this.properties.put(SecureStrings.AUTHOR_ID, this.authorId);
            this.properties.put(SecureStrings.CONTENT, this.content);
            this.properties.put(SecureStrings.CREATED_AT, this.createdAt);
            this.properties.put(SecureStrings.NEVER_SHOW_AGAIN, this.neverShowAgain);
            this.properties.put(SecureStrings.ICON_MODE, this.iconMode);
        } catch (JSONException e) {
            this.properties = null;
            AppLogger.error(e);
        }

        return ReadableUtils.asReadableObject(this.properties);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("[authorId: ").append(this.authorId).append("], ");
        sb.append("[content: ").append(this.content).append("], ");
        sb.append("[createdAt: ").append(this.createdAt).append("], ");
        sb.append("[neverShowAgain: ").append(this.neverShowAgain).append("], ");
        sb.append("[isIconMode: ").append(this.iconMode).append("], ");
        return sb.toString();
    }
}
