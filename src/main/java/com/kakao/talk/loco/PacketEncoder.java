/*
 * Netty encoder that writes an outbound LocoPacket as one little-endian direct buffer: the 22-byte
 * header in wire order, then the body bytes. Anything that is not a LocoPacket, and any packet
 * whose header length is over 5 MB, yields null instead of a buffer.
 */
package com.kakao.talk.loco;

import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

import com.kakao.talk.log.AppLogger;

public final class PacketEncoder extends OneToOneEncoder {
    @Override
    protected final Object encode(ChannelHandlerContext ctx, Channel channel, Object o) {
        final ChannelBuffer buffer;
        if (o instanceof LocoPacket) {
            LocoPacket packet = (LocoPacket) o;
            // The buffer is sized from the header's stored length, so this relies on build()
            // having set that length to the real body size. A 100-byte body gives 22 + 100 = 122
            // bytes.
            final int bufferSize = (LocoPacket.HEADER_SIZE + packet.getBodyLength());
            if (!packet.isBodySizeValid()) {
                AppLogger.warn("Loco", "failed to check integrity the LocoProtocol. %s", packet);
                buffer = null;
            } else {
                buffer = ChannelBuffers.directBuffer(ByteOrder.LITTLE_ENDIAN, bufferSize);
                buffer.writeInt(packet.getId());
                buffer.writeShort(packet.getStatus());
                buffer.writeBytes(packet.getMethodBytes());
                buffer.writeByte(packet.getEncryptType());
                buffer.writeInt(packet.getBodyLength());
                buffer.writeBytes(packet.getBodyBytes());
            }
        } else {
            buffer = null;
        }
        return buffer;
    }
}
