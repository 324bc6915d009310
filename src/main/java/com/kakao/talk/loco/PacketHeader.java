/*
 * Fixed 22-byte LOCO header, built from typed values for sending or from raw little-endian bytes
 * on receipt. The method name always sits in an 11-byte array padded on the right with zero bytes.
 * After construction only bodyLength can change, through setBodyLength. Equality and hashing use
 * only the id and the method bytes.
 */
package com.kakao.talk.loco;

import com.kakao.talk.util.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * LOCO 패킷 헤더 (little-endian)
 * <pre>
 * id(4) | status(2) | method(11) | encryptType(1) | bodyLength(4)
 * </pre>
 */
public final class PacketHeader {
    /**
     * Width of the method field; a name longer than this cannot be copied in.
     */
    public final static int NBYTES = 11;
    private final int id;
    private final short status;
    private final byte[] method;
    private int bodyLength;
    private byte encryptType;

    public PacketHeader(int id, PacketStatus status, byte[] method) {
        this.id = id;
        this.status = status.getCode();
        // New arrays are zero-filled, so "PING" becomes its four letters followed by seven zero
        // bytes.
        this.method = new byte[NBYTES];
        System.arraycopy(method, 0, this.method, 0, method.length);
        // bodyLength stays 0 until setBodyLength is called, which LocoPacketBuilder.build does.
        this.encryptType = 0;
    }

    /**
     * Copies every field of the template except the id; PresetPackets uses this to reissue one
     * prepared header under a fresh id.
     */
    public PacketHeader(int id, PacketHeader header) {
        this.id = id;
        this.status = header.status;
        this.method = new byte[NBYTES];
        System.arraycopy(header.method, 0, this.method, 0, header.method.length);
        this.encryptType = header.encryptType;
        this.bodyLength = header.bodyLength;
    }

    public PacketHeader(byte[] bytes) {
        // Only an exact 22-byte slice is accepted. The offsets read below are id at 0–3, status at
        // 4–5, method at 6–16, encryption type at 17 and body length at 18–21.
        if(bytes.length != LocoPacket.HEADER_SIZE) {
            throw new IllegalStateException("Bytes size is wrong.");
        }
        // packet id
        this.id = ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
        // status
        this.status = ByteBuffer.wrap(bytes, 4, 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get();
        // method
        this.method = new byte[NBYTES];
        System.arraycopy(bytes, 6, this.method, 0, NBYTES);
        // encrypt type
        this.encryptType = ByteBuffer.wrap(bytes, 17, 1).order(ByteOrder.LITTLE_ENDIAN).get();
        // body length
        this.bodyLength = ByteBuffer.wrap(bytes, 18, 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    @Override
    public final String toString() {
        return (new StringBuilder())
          .append("[PacketID: ").append(id).append("] ")
          .append("[Method: ").append(new String(StringUtils.trimBytes(method))).append("]")
          .toString();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof PacketHeader) {
            PacketHeader conversationHeader = (PacketHeader) obj;
            // Method arrays are compared byte for byte, zero padding included.
            if (conversationHeader.id == this.id && Arrays.equals(conversationHeader.method, this.method)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int sum = 0;
        for (byte x : this.method) {
            sum += x;
        }
        // Equal headers share id and method bytes, so their hashes are equal; id 10001 with method
        // bytes summing to 300 gives 17 * 10301 = 175117.
        return 17 * (this.id + sum);
    }

    public final int getId() {
        return id;
    }
    public final short getStatus() {
        return status;
    }
    public final byte[] getMethodBytes() {
        // Returns the internal array itself, so writing into it changes this header.
        return method;
    }
    public final byte getEncryptType() {
        return encryptType;
    }
    public final int getBodyLength() {
        return bodyLength;
    }
    public final void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }
}
