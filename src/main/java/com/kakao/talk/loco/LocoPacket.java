/*
 * One LOCO message, made of a PacketHeader (id, status, method, encryption type, body length) and
 * a Stash body. Packets come from LocoPacketBuilder or PacketDecoder, and PacketEncoder writes
 * them out through the getters here. Two packets are equal when their headers are. Ids come from
 * one shared counter that cycles through a fixed range.
 */
package com.kakao.talk.loco;

import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * LOCO 패킷
 */
public final class LocoPacket {

    final PacketHeader header;
    /**
     * 바디
     */
    final Stash body;

    /**
     * 패킷 header의 크기 <br/>
     * id(4) + status(2) + method(11) + eType(1) + bodyLength(4)
     */
    public final static int HEADER_SIZE = 4 + 2 + PacketHeader.NBYTES + 1 + 4;
    /**
     * Shared by every packet source in the process; it starts at 10000, so the first id handed out
     * is 10001.
     */
    private final static AtomicInteger idCounter = new AtomicInteger(10000);

    LocoPacket(PacketHeader header, Stash body) {
        this(header, body, (byte) 0);
    }

    LocoPacket(PacketHeader header, Stash body, final byte flag) {
        this.header = header;
        this.body = body;
    }

    public final int getId() {
        return header.getId();
    }

    public final short getStatus() {
        return header.getStatus();
    }

    public final int getBodyLength() {
        return header.getBodyLength();
    }

    public final byte[] getMethodBytes() {
        return header.getMethodBytes();
    }

    public final PacketMethod getMethod() {
        // Decodes the method bytes again on each call; a name PacketMethod does not know gives
        // NONE.
        return PacketMethod.fromBytes(header.getMethodBytes());
    }

    public final byte getEncryptType() {
        return header.getEncryptType();
    }

    public final byte[] getBodyBytes() {
        return body.toBytes();
    }

    /**
     * 바디를 {@link ReadableObject}로 만들어서 돌려준다.
     * 
     * @return {@link ReadableObject} 객체
     */
    public final ReadableObject getBodyObject() {
        return ReadableUtils.asReadableObject(body.toMap());
    }

    @Override
    public final String toString() {
        return "[TransLayer:" + header.toString() + "] [Body:" + getBodyObject() + "]";
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof LocoPacket) {
            LocoPacket temp = (LocoPacket) obj;
            // Only id and method take part, so two packets with the same id and method are equal
            // even when their status or body differ.
            result = header.equals(temp.header);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return header.hashCode();
    }

    /**
     * 바디 사이즈 체크. 5MB이다.
     * 
     * @return 단순히 Body Size와 기준이 되는 5MB를 비교하여 그 결과를 돌려준다. 크다면 false를, 작거나 같다면
     *         true를 돌려준다.
     */
    public final boolean isBodySizeValid() {
        // 5 * 1024 * 1024 = 5242880, so a header length of exactly 5242880 still passes and
        // 5242881 fails.
        return header.getBodyLength() <= 5 * 1024 * 1024;
    }

    static int nextPacketId() {
        // Once the counter has reached 100000 it is first reset to 10000, so ids run from 10001 to
        // 100000; the call after 100000 has been returned yields 10001 again.
        idCounter.compareAndSet(100000, 10000);
        return idCounter.incrementAndGet();
    }
}
