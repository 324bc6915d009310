/*
 * Base handler for channel callbacks on a LocoClient2. It logs each event and matches incoming
 * packets to pending requests, or dispatches them as server-pushed events. On disconnect it fails
 * all outstanding work.
 */
package com.kakao.talk.loco;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.PacketTracker;

import org.jboss.netty.channel.Channel;

import java.util.concurrent.CountDownLatch;

class LocoChannelListener implements LocoListener {

    final LocoClient2 client;

    LocoChannelListener(LocoClient2 client) {
        this.client = client;
    }

    @Override public void onConnected(Channel channel, String key) {
        AppLogger.dev("Loco", "Channel Connected. Remote:%s", key);
    }

    @Override public void onDisconnected(Channel channel, String key) {
        AppLogger.dev("Loco", "Channel Disconnected. Remote:%s", key);
        // Cancelling the request manager and counting down every latch wakes threads blocked
        // waiting for a reply. Clearing afterwards drops latches that were already released.
        client.requestManager.cancelAll();
        for (CountDownLatch latch : client.pendingLatches.values()) {
            latch.countDown();
        }
        client.pendingLatches.clear();
    }

    @Override public void onLog(String key) {
        AppLogger.debug("Loco", "Channel Closed. Remote:%s", key);

        // Only the client's current channel is closed; when none is set, the callback only logs.
        Channel c = client.channel;
        if (null != c) {
            c.close();
        }
    }

    @Override public void onPacket(LocoPacket packet) {
        AppLogger.dev("Loco", "Received:%s", packet);

        client.lastPacketTime = System.currentTimeMillis();
        // A callback from requestManager.cancel means the packet answers a request this client
        // sent. It gets code 2 with the body, or code 1 with an exception when the body is null.
        // Any other packet is server-initiated, so it is tracked and dispatched as a
        // PacketResponseHandler event.
        ResponseCallback callback = client.requestManager.cancel(packet);
        if (null != callback) {
            String idStr = String.valueOf(packet.getId());
            PacketTracker.unregister(idStr);
            PacketTracker.complete(idStr);
            ReadableObject body = packet.getBodyObject();
            if (null != body) {
                callback.onResponse(2, body);
            } else {
                callback.onResponse(1, new ReadableException("body is null."));
            }
        } else { // packet received.
            PacketTracker.register(String.valueOf(packet.getId()));
            client.dispatchEvent(new PacketResponseHandler(client, packet));
        }
        // Runs for both kinds of packet and wakes any thread waiting on this packet id.
        CountDownLatch latch = client.pendingLatches.remove(packet.getId());

        if (latch != null) {
            latch.countDown();
        }

    }

    @Override
    public void onError(Throwable error, String key) {
        AppLogger.warn("Loco", "Exception Caught. Remote:" + key, error);
    }

}
