package com.kakao.talk.db.model.chatroom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatInfoList {
    List orderedIds;
    Map chatInfos;
    private ChatInfoChangeListener listener;
    private int nextId;

    private ChatInfoList(List memberInfos) {
        this.orderedIds = new ArrayList();
        this.chatInfos = Collections.synchronizedMap(new TreeMap(new ChatInfoIdComparator(this)));
        Iterator itr = memberInfos.iterator();
        while (itr.hasNext()) {
            MemberInfo fi = (MemberInfo) itr.next();
            chatInfos.put(fi.getMemberId(), new FriendItem(fi));
            orderedIds.add(fi.getMemberId());
        }
        this.nextId = orderedIds.size() + 1;
    }

    public ChatInfoList(JSONArray chatInfoArr, JSONArray order) throws JSONException {
        orderedIds = new ArrayList();
        chatInfos = Collections.synchronizedMap(new TreeMap(new ChatInfoIdComparator(this)));

        for (int i = 0; i < chatInfoArr.length(); i++) {
            FriendItem fi = new FriendItem(ReadableUtils.asReadableObject(chatInfoArr.getJSONObject(i)), true);
            FriendItem prevItem = (FriendItem) this.chatInfos.put(fi.getId(), fi);
            if (this.listener != null) {
                if (prevItem == null) {
                    this.listener.onChanged(ChangeType.Add, fi);
                } else {
                    this.listener.onChanged(ChangeType.Replace, fi);
                }
            }
        }

        for (int i = 0; i < order.length(); i++) {
            orderedIds.add(order.getLong(i));
        }
        this.nextId = orderedIds.size() + 1;
    }

    public static ChatInfoList fromJsonArray(JSONArray jsonArray) throws JSONException {
        List<MemberInfo> list = new ArrayList<MemberInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            MemberInfo mi = new MemberInfo(jo);
            list.add(mi);
        }
        return new ChatInfoList(list);
    }

    public final void setListener(ChatInfoChangeListener listener) {
        this.listener = listener;
    }

    public final FriendItem getChatInfo(long id) {
        return (FriendItem) this.chatInfos.get(id);
    }

    public final FriendItem findListedChatInfo(long id) {
        return this.orderedIds.contains(Long.valueOf(id)) ? (FriendItem) this.chatInfos.get(Long.valueOf(id)) : null;
    }

    public final int getNextId() {
        return this.nextId;
    }

    public final void setNextId(int val) {
        this.nextId = val;
    }

    public final FriendItem getFirstChatInfo() {
        return this.orderedIds.size() > 0 ? (FriendItem) this.chatInfos.get(this.orderedIds.get(0)) : null;
    }

    public final long[] getOrderedIdArray() {
        long[] idArray = new long[this.orderedIds.size()];
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = ((Long) this.orderedIds.get(i)).longValue();
        }
        return idArray;
    }

    public final ReadableArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (FriendItem fi : (Collection<FriendItem>) this.chatInfos.values()) {
                jsonArray.put(fi.toJson());
            }
        } catch (JSONException e) {
            return null;
        }
        return ReadableUtils.asReadableArray(jsonArray);
    }

    public final String toString() {
        return toJsonArray().toString();
    }
}
