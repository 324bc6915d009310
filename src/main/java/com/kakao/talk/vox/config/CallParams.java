package com.kakao.talk.vox.config;

/**
 * One voice-call invitation as it arrives in a chat room: the call id, the call server to connect
 * to, the room and the time it was sent, plus the action the receiver chose for it
 * (SecureStrings.NORMAL_JOIN, CONCURRENCE_JOIN, CANCEL, BYE ...).
 */
public final class CallParams {
    private final String callId;
    private final int port;
    private final String host;
    private final long chatRoomId;
    private final int createdAt;
    /**
     * Null until setAction; getType and toString return or show null until then.
     */
    private String action;
    private int status;
    private int code;
    private String value;
    private String extra;

    /**
     * For a call this client places, callId is "" and createdAt is in seconds since the epoch.
     */
    public CallParams(String callId, int port, String host, long chatRoomId, int createdAt) {
        this.callId = callId;
        this.port = port;
        this.host = host;
        this.chatRoomId = chatRoomId;
        this.createdAt = createdAt;
    }

    public final String getCallId() {
        return callId;
    }

    public final int getPort() {
        return port;
    }

    public final String getHost() {
        return host;
    }

    public final long getChatRoomId() {
        return chatRoomId;
    }

    public final int getCreatedAt() {
        return createdAt;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    /**
     * The action set for this call, compared by the room with the SecureStrings.VOX_TYPE_* values.
     */
    public final String getType() {
        // Null when no action was set, which matches none of the action values.
        return action;
    }

    /**
     * The call's session on the call service, which is its call id.
     */
    public final String getSessionId() {
        // Same value as getCallId; "" for a call this client places itself.
        return callId;
    }

    public final int getStatus() {
        return status;
    }

    public final int getCode() {
        return code;
    }

    public final String getValue() {
        return value;
    }

    public final String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Only the fields passed to the constructor and the action are shown; status, code, value
        // and extra are left out.
        return String.format("CallParams[callId=%s, host=%s:%s, chatRoomId=%s, createdAt=%s, action=%s]", callId, host, port, chatRoomId, createdAt, action);
    }
}
