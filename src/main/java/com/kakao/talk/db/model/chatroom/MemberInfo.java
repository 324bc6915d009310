package com.kakao.talk.db.model.chatroom;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MemberInfo {
    protected Friend friend;
    protected String alias;
    protected String name;
    protected String originalName;
    private long memberId;
    protected boolean hasFriend;

    public MemberInfo(JSONObject obj) {
        try {
            memberId = obj.getLong(SecureStrings.MEMBER_ID);
            name = obj.getString(SecureStrings.NAME);
            if (obj.has(SecureStrings.ALIAS))
                alias = obj.getString(SecureStrings.ALIAS);
        } catch (Exception e) {
            AppLogger.error(e);
            throw new IllegalArgumentException(e);
        }
        loadFriendInfo();
    }

    public MemberInfo(long memberId) {
        this.memberId = memberId;
        loadFriendInfo();
    }

    private void loadFriendInfo() {
        friend = FriendManager.getInstance().getFriend(memberId);
        if (friend != null) {
            hasFriend = true;
            name = friend.getName();
            alias = friend.getProfileImageUrl();
            originalName = friend.getNickName();
        }
    }

    protected final String getName() {
        return name;
    }

    public final long getMemberId() {
        return memberId;
    }

    public final String getAlias() {
        return alias;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(SecureStrings.MEMBER_ID, memberId);
        obj.put(SecureStrings.ALIAS, StringUtils.isEmpty(alias) ? "" : alias);
        obj.put(SecureStrings.NAME, StringUtils.isEmpty(name) ? "" : name);
        return obj;
    }
}
