/*
 * Logs whether a reply packet written back to the server went out. A failed write is only logged,
 * with no retry and no callback.
 */
package com.kakao.talk.loco;

import com.kakao.talk.log.AppLogger;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

final class ResponseWriteListener implements ChannelFutureListener {

    final LocoClient2 client;
    final LocoPacket packet;

    ResponseWriteListener(LocoClient2 client, LocoPacket packet) {
        this.client = client;
        this.packet = packet;
    }

    @Override public void operationComplete(ChannelFuture future) {
        if (future.isSuccess()) {
            AppLogger.dev("Loco", "Response to server. Data:%s", packet);
        } else {
            AppLogger.dev("Loco", "Failed to write. Data:%s", packet);
        }

    }

}
