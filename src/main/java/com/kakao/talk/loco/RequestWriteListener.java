/*
 * Reports the result of writing a request packet to the request's callback.
 */
package com.kakao.talk.loco;

import com.kakao.talk.log.AppLogger;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

final class RequestWriteListener implements ChannelFutureListener {

    final LocoClient2 client;
    final LocoPacket packet;
    final ResponseCallback callback;

    RequestWriteListener(LocoClient2 client, LocoPacket packet, ResponseCallback callback) {
        this.client = client;
        this.packet = packet;
        this.callback = callback;
    }

    @Override public void operationComplete(ChannelFuture future) {
        if (future.isSuccess()) {
            AppLogger.dev("Loco", "Request. Data:%s", packet);
            // A successful write gives code 0 with the sent packet itself, and only when a
            // callback was supplied.
            if (callback != null) {
                callback.onResponse(0, packet);
            }
        } else {
            AppLogger.dev("Loco", "Failed to write. Data:%s", packet);
            // On failure the callback is taken back out of requestManager, so no later response
            // can also complete it. It then gets code 1 with a LocoException.
            ResponseCallback callback = client.requestManager.cancel(packet);
            callback.onResponse(1, new LocoException("failed to write data."));
        }
    }

}
