/*
 * Fluent builder that fills a BSON body key by key and pairs it with a PacketHeader. Each put
 * method writes one or more fixed keys and returns the same builder, so calls can be chained.
 * build() serialises the body once to learn its size, stores that size in the header and wraps
 * both objects in a LocoPacket. PacketDecoder rebuilds received packets through the
 * header-and-bytes constructor, so their body length ends up as the size of the re-serialised
 * body.
 */
package com.kakao.talk.loco;

import com.kakao.talk.db.model.chatroom.MetaType;
import com.kakao.talk.http.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * LOCO 패킷을 만드는 Builder이다.
 */
public final class LocoPacketBuilder {

    private final PacketHeader header;
    private Stash body;

    /**
     * Draws a fresh id from LocoPacket's shared counter; the method-only constructor reaches this
     * with the status fixed to SUCCESS.
     */
    private LocoPacketBuilder(PacketStatus status, PacketMethod method) {
        final int id = LocoPacket.nextPacketId();
        // PacketHeader copies the name into an 11-byte field, so a method name longer than 11
        // bytes would throw here.
        header = new PacketHeader(id, status, method.getNameBytes());
        body = new BsonPacket();
    }

    /**
     * The caller's id is used as is; nothing here checks it against ids issued by
     * LocoPacket.nextPacketId.
     */
    public LocoPacketBuilder(int id, PacketStatus status, PacketMethod method) {
        header = new PacketHeader(id, status, method.getNameBytes());
        body = new BsonPacket();
    }

    public LocoPacketBuilder(PacketMethod method) {
        this(PacketStatus.SUCCESS, method);
    }

    /**
     * Path used by PacketDecoder: the header already holds the id, status and method read off the
     * wire, and the body is parsed from its raw bytes.
     */
    public LocoPacketBuilder(PacketHeader header, byte[] bodyBytes) {
        this.header = header;
        body = new BsonPacket(bodyBytes);
    }

    /**
     * @param version
     *            protocol version
     */
    public final LocoPacketBuilder putPrtVer(String version) {
        body.put("prtVer", version);
        return this;
    }
    
    /**
     * Writes any key with no dedicated method straight into the BSON body.
     */
    public final LocoPacketBuilder put(String k, Object v) {
        body.put(k, v);
        return this;
    }

    /**
     * @param appVer
     *            client app version
     */
    public final LocoPacketBuilder putAppVer(String appVer) {
        body.put("appVer", appVer);
        return this;
    }

    /**
     * Client OS.
     */
    public final LocoPacketBuilder putOs(String os) {
        body.put("os", os);
        return this;
    }

    /**
     * 사용자 언어 설정 값이다.
     */
    public final LocoPacketBuilder putLang(String locale) {
        body.put("lang", locale);
        return this;
    }

    /**
     * @param duuid
     *            device uuid
     */
    public final LocoPacketBuilder putDeviceUuid(String duuid) {
        body.put("duuid", duuid);
        return this;
    }

    /**
     * 세션 키를 나타낸다.
     */
    public final LocoPacketBuilder putSessionKey(String sessionKey) {
        body.put("sKey", sessionKey);
        return this;
    }

    /**
     * chatId
     */
    public final LocoPacketBuilder putChatId(long chatId) {
        body.put("chatId", chatId);
        return this;
    }

    /**
     * since
     */
    public final LocoPacketBuilder putSince(long since) {
        body.put("since", since);
        return this;
    }

    /**
     * Message
     */
    public final LocoPacketBuilder putMessage(String msg) {
        body.put("msg", msg);
        return this;
    }

    /**
     * Push Alert for message
     */
    public final LocoPacketBuilder putPushAlert(boolean pushAlert) {
        body.put("pushAlert", pushAlert);
        return this;
    }

    /**
     * Status code for message
     */
    public final LocoPacketBuilder putChatStatus(ResultCode status) {
        // Stores the numeric result code, not the ResultCode constant.
        body.put("status", status.getCode());
        return this;
    }

    /**
     * user id
     */
    public final LocoPacketBuilder putUserId(long userId) {
        body.put("userId", userId);
        return this;
    }

    /**
     * member id array
     */
    public final LocoPacketBuilder putMemberIds(final long[] memberIds) {
        // Boxes each element so the body holds a list; an empty array still writes memberIds, as
        // an empty list.
        final List<Long> ids = new ArrayList<Long>();
        for(long id:memberIds) {
            ids.add(id);
        }
        body.put("memberIds", ids);
        return this;
    }

    public final LocoPacketBuilder putMemberId(long memberId) {
        body.put("memberId", memberId);
        return this;
    }

    /**
     * etc data
     */
    public final LocoPacketBuilder putExtra(JSONObject extra) {
        // The JSON object goes in as its string text, so the field is a string rather than a
        // nested document.
        body.put("extra", extra.toString());
        return this;
    }

    public final LocoPacketBuilder putWatermark(long watermark) {
        body.put("watermark", watermark);
        return this;
    }

    public final LocoPacketBuilder putReadRange(long cur, long max, int cnt) {
        body.put("cur", cur);
        body.put("max", max);
        body.put("cnt", cnt);
        return this;
    }

    /**
     * 차단된 id 목록
     */
    public final LocoPacketBuilder putBlockedIds(List<Long> blockedIds) {
        body.put("blockedIds", blockedIds);
        return this;
    }

    /**
     * 친구 id
     */
    public final LocoPacketBuilder putFriendId(long friendId) {
        body.put("friendId", friendId);
        return this;
    }

    /**
     * Network type: 0 on Wi-Fi, 3 otherwise (the same ntype field putNotificationType writes).
     */
    public final LocoPacketBuilder putNetworkType(boolean isWifi) {
        return putNotificationType(isWifi);
    }

    /**
     * Fields every ticket request carries: the protocol version.
     */
    public final LocoPacketBuilder withDefaults() {
        return putPrtVer(String.valueOf(1));
    }

    /**
     * Optional ticket field: tells the server the client takes voice calls.
     */
    public final LocoPacketBuilder withExtraOption() {
        return putVoip();
    }

    public final LocoPacketBuilder putNotificationType(boolean alert) {
        // true writes 0 and false writes 3. putNetworkType delegates here, so both methods set the
        // same ntype key.
        body.put("ntype", alert ? 0 : 3);
        return this;
    }

    public final LocoPacketBuilder putChatIdsAndMaxIds(List<Long> chatIds, List<Long> maxIds) {
        // The two lists are parallel: chatIds.get(i) pairs with maxIds.get(i), and nothing checks
        // that their sizes match. putChatIdsAndNames writes the same chatIds key.
        body.put("chatIds", chatIds);
        body.put("maxIds", maxIds);
        return this;
    }

    public final LocoPacketBuilder putApply() {
        body.put("apply", true);
        return this;
    }

    public final LocoPacketBuilder putChatType(MetaType type) {
        // This overload and the ChatType one below both write the "type" key, each from its own
        // enum's value.
        body.put("type", type.getValue());
        return this;
    }

    /**
     * Type of the message a WRITE or CWRITE carries (a log of the server is stored with it).
     */
    public final LocoPacketBuilder putChatType(com.kakao.talk.config.ChatType type) {
        body.put("type", type.getValue());
        return this;
    }

    public final LocoPacketBuilder putTypes(List<Integer> types) {
        body.put("types", types);
        return this;
    }

    public final LocoPacketBuilder putContent(String content) {
        body.put("content", content);
        return this;
    }

    public final LocoPacketBuilder putVoip() {
        body.put("voip", true);
        return this;
    }

    public final LocoPacketBuilder putMccmnc(String mccmnc) {
        body.put("MCCMNC", mccmnc);
        return this;
    }

    public final LocoPacketBuilder putNoSeen(boolean noSeen) {
        body.put("noSeen", noSeen);
        return this;
    }

    public final LocoPacketBuilder putTestId(int testId) {
        body.put("testId", testId);
        return this;
    }

    public final LocoPacketBuilder putTimes(int times) {
        body.put("times", times);
        return this;
    }

    public final LocoPacketBuilder putResTime(int resTime) {
        body.put("resTime", resTime);
        return this;
    }

    public final LocoPacketBuilder putChatIdsAndNames(Map<Long, String> chatNames) {
        final List<Long> chatIds = new ArrayList<Long>();
        final List<String> names = new ArrayList<String>();
        // Both lists are filled in the map's iteration order, so chatIds.get(i) and names.get(i)
        // come from the same entry; {5→"a", 9→"b"} iterated in that order gives chatIds [5, 9] and
        // names ["a", "b"].
        for(Map.Entry<Long, String> entry:chatNames.entrySet()) {
            chatIds.add(entry.getKey());
            names.add(entry.getValue());
        }
        body.put("chatIds", chatIds);
        body.put("names", names);
        return this;
    }

    public final LocoPacket build() {
        // The body is serialised here to measure it; PacketEncoder sizes its buffer from the
        // length stored next, so that length must match what getBodyBytes later produces.
        byte[] bodyInBytes = body.toBytes();
        header.setBodyLength(bodyInBytes.length);
        // The packet keeps this builder's own header and body objects rather than copies, so the
        // builder should not be reused after build.
        return new LocoPacket(header, body);
    }
}
