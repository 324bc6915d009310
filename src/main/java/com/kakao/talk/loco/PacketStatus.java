/*
 * Values for the header's two-byte status field; SUCCESS (0) is the default used by
 * LocoPacketBuilder.
 */
package com.kakao.talk.loco;

public enum PacketStatus {
    SUCCESS((short) 0),
    UNKNOWN_STATUS((short) 999);

    private short code;

    private PacketStatus(short code) {
        this.code = code;
    }

    public final short getCode() {
        return code;
    }
}
