package com.kakao.talk.db.model.chatroom;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

public abstract class ChatMeta {
    protected JSONObject properties = new JSONObject();
    private final MetaType metaType;
    private final long revision;

    protected ChatMeta(ReadableObject multiChatMetaWrapper) throws MissingDataException {
        int metaTypeInt = multiChatMetaWrapper.getInt(SecureStrings.META_TYPE);
        this.metaType = MetaType.fromValue(metaTypeInt);
        this.revision = multiChatMetaWrapper.getLong(SecureStrings.REVISION);
        putDefaults();
    }

    protected ChatMeta(MetaType metaType, long revision) {
        this.metaType = metaType;
        this.revision = revision;
        putDefaults();
    }

    public static ChatMeta parse(ReadableObject multiChatMetaWrapper) {
        ChatMeta result;

        try {
            int metaType = multiChatMetaWrapper.getInt(SecureStrings.META_TYPE);

            switch(MetaType.fromValue(metaType)) {
                case Notice:
                    result = new NoticeMeta(multiChatMetaWrapper);
                    break;
                case None:
                default:
                    result = null;
            }

        } catch (Exception e) {
            AppLogger.error(e);
            result = null;
        }

        return result;
    }

    public final MetaType getMetaType() {
        return this.metaType;
    }

    public final long getRevision() {
        return this.revision;
    }

    public abstract ReadableObject toJsonWrapper();

    private void putDefaults() {
        try {
            this.properties.put(SecureStrings.META_TYPE, this.metaType.getValue());
            this.properties.put(SecureStrings.REVISION, this.revision);
        } catch (JSONException e) {
            AppLogger.error(e);
            throw new IllegalStateException("Default properties are wrong.");
        }

    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[metaType: ").append(this.metaType).append("], ");
        sb.append("[revision: ").append(this.revision).append("], ");
        return sb.toString();
    }
}
