package com.kakao.talk.db.model.chatroom;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetaRevisionMap {
    private Map<MetaType, Long> revisions = new EnumMap(MetaType.class);

    public MetaRevisionMap(String revisionsJsonStr) throws JSONException {
        this(ReadableUtils.asReadableObject(new JSONObject(revisionsJsonStr)));
    }

    private MetaRevisionMap(ReadableObject revisionsJsonObject) {
        Iterator itr = revisionsJsonObject.keys();

        while(itr.hasNext()) {
            String keyStr = (String)itr.next();
            int keyInt = Integer.valueOf(keyStr).intValue();
            MetaType metaType = MetaType.fromValue(keyInt);
            this.revisions.put(metaType, revisionsJsonObject.getLong(keyStr));
        }

    }

    public final long getRevision(MetaType type) {
        return ((Long)this.revisions.get(type)).longValue();
    }

    public final List<MetaType> getMetaTypes() {
        return new ArrayList(this.revisions.keySet());
    }
}
