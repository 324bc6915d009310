/*
 * Keeps one prebuilt PING packet and one CHAT_OFF packet, and hands out copies with fresh ids from
 * the shared counter. Each copy reuses the prepared status, method, body length and body object.
 */
package com.kakao.talk.loco;

public final class PresetPackets {
    private final static LocoPacket PING_PACKET = new LocoPacketBuilder(PacketMethod.PING).build();
    private final static LocoPacket CHAT_OFF_PACKET = new LocoPacketBuilder(PacketMethod.CHAT_OFF).build();

    public static LocoPacket getPingPacket() {
        final int id = LocoPacket.nextPacketId();
        PacketHeader header = new PacketHeader(id, PING_PACKET.header);
        // Every ping returned here shares the same body object.
        return new LocoPacket(header, PING_PACKET.body);
    }

    public static LocoPacket getChatOffPacket() {
        final int id = LocoPacket.nextPacketId();
        PacketHeader header = new PacketHeader(id, CHAT_OFF_PACKET.header);
        return new LocoPacket(header, CHAT_OFF_PACKET.body);
    }
}
