/*
 * Holds a lazily created, process-wide singleton that stores a scheme Uri, plus static helpers
 * that build UTF-8 form bodies for scheme requests. Every body starts with session info from
 * ChatRequestSender's key header, the client hash and scheme_ver=1. Extra pairs from a map follow:
 * a chat room's token, id and JSON member list, pairs parsed from a query string, or none. The
 * instance registers itself with the application as disposable, and release clears it so the next
 * getInstance builds a fresh one.
 */
package com.kakao.talk.chatroom;

import android.net.Uri;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.Releasable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemeManager implements Releasable {
    private static volatile SchemeManager instance = null;
    private Uri schemeUri;

    private SchemeManager() {
    }

    /**
     * Double-checked locking on the volatile field means the instance is created and registered
     * once. After release, the next call creates and registers a new instance.
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            synchronized (SchemeManager.class) {
                if (instance == null) {
                    instance = new SchemeManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public final void release() {
        instance = null;
    }

    public final Uri getSchemeUri() {
        return this.schemeUri;
    }

    public final void setSchemeUri(Uri uri) {
        this.schemeUri = uri;
    }

    /**
     * Scheme use is tied to the Korean-account preference flag.
     */
    public static boolean isSchemeEnabled() {
        return AppPreferences.getInstance().isKoreanAccount();
    }

    private static byte[] encodeSchemeParams(Map map) {
        try {
            Object[] args = new Object[2];
            ChatRequestSender.getInstance();
            args[0] = ChatRequestSender.buildKeyHeader().get(SecureStrings.KEY_SESSION_INFO);
            ChatRequestSender.getInstance();
            args[1] = ChatRequestSender.getClientHash();
            // The three base values are inserted without URL encoding. Only map values are encoded
            // below; keys are appended as given.
            StringBuilder stringBuilder = new StringBuilder(String.format("session_info=%s&agent=%s&scheme_ver=1", args));
            if (map != null) {
                // HashMap iteration order is unspecified, so the extra pairs may appear in any
                // order after the base part.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // URLEncoder uses form encoding. For example, the value "a b&c" becomes
                    // "a+b%26c", so it cannot split the body.
                    stringBuilder.append("&").append((String) entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                }
            }
            return EncodingUtils.getBytes(stringBuilder.toString(), "UTF-8");
        } catch (Throwable e) {
            // Checked exceptions such as UnsupportedEncodingException leave this method unchanged
            // but undeclared, through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    public static byte[] buildMessageParams(ChatRoom chatRoom) throws JSONException {
        Map hashMap = new HashMap();
        hashMap.put(SecureStrings.KEY_TOKEN, AppPreferences.getInstance().getAuthToken());
        if (chatRoom != null) {
            // The chat id is sent only when it is positive. The member list is sent for every
            // non-null room, so a room with no members sends "[]".
            if (chatRoom.getId() > 0L) {
                hashMap.put(SecureStrings.KEY_CHAT_ID, String.valueOf(chatRoom.getId()));
            }
            JSONArray jSONArray = membersToJson(chatRoom);
            hashMap.put(SecureStrings.KEY_MEMBERS, jSONArray.toString());
        }
        return encodeSchemeParams(hashMap);
    }

    public static byte[] encodeQueryString(String str) {
        Map hashMap = new HashMap();
        if (str != null) {
            // Pairs are split on "&" and then on "=", and only pairs with exactly two parts are
            // kept. For example, "a=1&b&c=x=y&d=" keeps only a=1. Kept values are encoded again,
            // so "%20" becomes "%2520".
            String[] pairs = str.split("&");
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2) {
                    hashMap.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return encodeSchemeParams(hashMap);
    }

    /**
     * Every list element must be a FriendChatTarget. Targets whose friend is null are skipped, so
     * the array can be shorter than the list.
     */
    public static JSONArray friendsToJson(List list) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Friend friend = ((FriendChatTarget) it.next()).getFriend();
            if (friend != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(SecureStrings.KEY_USER_ID, friend.getUserId());
                jSONObject.put(SecureStrings.KEY_TOKEN, friend.getToken());
                jSONObject.put(SecureStrings.KEY_USER_TYPE, friend.getUserType().getValue());
                jSONArray.put(jSONObject);
            }
        }
        return jSONArray;
    }

    /**
     * Each member yields one object with the same three keys as friendsToJson, in the room's
     * member iteration order.
     */
    private static JSONArray membersToJson(ChatRoom chatRoom) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        Iterator iterator = chatRoom.memberIterator();
        while (iterator.hasNext()) {
            FriendInfo friendInfo = (FriendInfo) iterator.next();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(SecureStrings.KEY_USER_ID, friendInfo.getUserId());
            jSONObject.put(SecureStrings.KEY_TOKEN, friendInfo.getToken());
            jSONObject.put(SecureStrings.KEY_USER_TYPE, friendInfo.getUserType().getValue());
            jSONArray.put(jSONObject);
        }
        return jSONArray;
    }

    public static byte[] buildDefaultParams() {
        return encodeSchemeParams((Map) null);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
