/*
 * Netty frame decoder that cuts the inbound byte stream into LocoPackets. It first needs a full
 * 22-byte header, then waits until the whole body announced there has arrived. It closes the
 * channel when the announced length is negative or when 5 MB or more is buffered after the header.
 */
package com.kakao.talk.loco;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

import com.kakao.talk.log.AppLogger;

public final class PacketDecoder extends FrameDecoder {

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // Any error at this stage closes the connection before the default FrameDecoder handling
        // runs.
        Channel c = e.getChannel();
        c.close();
        super.exceptionCaught(ctx, e);
    }

    /**
     * 헤더를 읽은 뒤 바디가 모두 도착했으면 LocoPacket을 만든다.
     * 바디가 아직 부족하면 reader index를 되돌리고 null을 돌려준다.
     */
    @Override
    protected final Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) {
        LocoPacket locoPacket = null;
        // header만큼 읽을 수 있어야 함.
        if (buffer.readableBytes() >= LocoPacket.HEADER_SIZE) {
            buffer.markReaderIndex();
            final byte[] headerBytes = new byte[LocoPacket.HEADER_SIZE];
            buffer.readBytes(headerBytes);
            final PacketHeader header = new PacketHeader(headerBytes);
            final int bodyLen = header.getBodyLength();
            final int originBodyLeftSize = buffer.readableBytes();
            if (bodyLen < 0) {
                AppLogger.warn("Loco", "Probably garbage body len. Header body length:%d", bodyLen);
                channel.close();
            } else if (originBodyLeftSize >= 5 * 1024 * 1024) { // 읽을 수 있는 바이트가 5MB이상이면
                AppLogger.warn("Loco", "Probably garbage body len. Readable Body length:%d", originBodyLeftSize);
                channel.close();
            } else if (originBodyLeftSize < bodyLen) {
                // Rewinds to the mark and returns null, so FrameDecoder waits for more bytes and
                // parses the header again next time. With bodyLen 100 and only 60 bytes left, this
                // returns null now and a packet once all 100 bytes are buffered.
                buffer.resetReaderIndex();
            } else {
                final byte[] bodyBytes = new byte[bodyLen];
                buffer.readBytes(bodyBytes);
                locoPacket = new LocoPacketBuilder(header, bodyBytes).build();
            }
        }
        return locoPacket;
    }

}
