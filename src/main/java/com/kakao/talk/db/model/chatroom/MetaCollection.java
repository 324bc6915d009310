package com.kakao.talk.db.model.chatroom;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class MetaCollection {
    private Map<MetaType, ChatMeta> metas = new EnumMap(MetaType.class);

    public MetaCollection(String metasJsonStr) throws MissingDataException, DataTypeException, JSONException {
        this(ReadableUtils.asReadableArray(new JSONArray(metasJsonStr)));
    }

    private MetaCollection(ReadableArray multiChatMetaJsonArray) throws MissingDataException, DataTypeException {
        for (int i = 0, n = multiChatMetaJsonArray.length(); i < n; ++i) {
            ReadableObject jsonObject = multiChatMetaJsonArray.getReadableObject(i);
            ChatMeta chatMeta = ChatMeta.parse(jsonObject);
            this.metas.put(chatMeta.getMetaType(), chatMeta);
        }
    }

    public MetaCollection() {}

    public final ChatMeta putMeta(ChatMeta meta) {
        if (meta instanceof NoticeMeta) {
            meta = new NoticeMeta((NoticeMeta) meta);
        }

        return this.metas.put(meta.getMetaType(), meta);
    }

    public final ChatMeta getMeta(MetaType type) {
        return this.metas.get(type);
    }

    public final ReadableArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator<ChatMeta> iterator = this.metas.values().iterator();

        while (iterator.hasNext()) {
            ChatMeta record = iterator.next();
            jsonArray.put(record.toJsonWrapper().toJson());
        }

        return ReadableUtils.asReadableArray(jsonArray);
    }
}
