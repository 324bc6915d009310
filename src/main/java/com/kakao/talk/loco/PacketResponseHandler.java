/*
 * Wraps a server-initiated packet as a LocoEvent so a handler can reply. setResult builds a
 * SUCCESS packet with the same id and method, adds the chat status and every map entry, and writes
 * it through client.writeResponse. It then completes the PacketTracker entry that onPacket
 * registered.
 */
package com.kakao.talk.loco;

import com.kakao.talk.http.ResultCode;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.PacketTracker;

import java.util.Map;
import java.util.Set;

final class PacketResponseHandler implements LocoEvent {
    final private LocoClient2 client;
    final private ReadableObject body;
    final private int packetId;
    final private PacketMethod type;

    public PacketResponseHandler(LocoClient2 client, LocoPacket packet) {
        this.client = client;
        this.body = packet.getBodyObject();
        this.packetId = packet.getId();
        this.type = packet.getMethod();
    }

    /**
     * Only MESSAGE, WELCOME and HINT packets count as success; every other method returns false.
     */
    @Override public boolean isSuccess() {
        return type == PacketMethod.MESSAGE
                || type == PacketMethod.WELCOME
                || type == PacketMethod.HINT;
    }

    @Override public void setResult(final ResultCode resultCode, Map returnValueMap) {
        LocoPacketBuilder packetBuilder = new LocoPacketBuilder(packetId, PacketStatus.SUCCESS, type);
        packetBuilder.putChatStatus(resultCode);

        if (returnValueMap != null && returnValueMap.size() > 0) {
            // The raw Map is cast unchecked, so a non-String key throws ClassCastException when it
            // is read. A null or empty map adds only the chat status.
            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) returnValueMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                packetBuilder.put(key, value);
            }
        }
        client.writeResponse(packetBuilder.build());
        String idStr = String.valueOf(packetId);
        PacketTracker.unregister(idStr);
        PacketTracker.complete(idStr);
    }

    @Override public PacketMethod getPacketType() {
        return type;
    }

    @Override public ReadableObject getResponseBody() {
        return body;
    }

}
