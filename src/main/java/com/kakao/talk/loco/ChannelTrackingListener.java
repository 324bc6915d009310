/*
 * Extends the base channel listener. After each base step it keeps LocoClient2.connectedChannels
 * in sync and posts login-failed, connected and offline events through NotificationCenter.
 */
package com.kakao.talk.loco;

import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.PacketTracker;

import org.jboss.netty.channel.Channel;

final class ChannelTrackingListener extends LocoChannelListener {

    /**
     * The same object as the inherited client field, kept under the LocoClient2 type.
     */
    final LocoClient2 client2;

    ChannelTrackingListener(LocoClient2 client) {
        super(client);
        client2 = (client);
    }

    @Override public void onError(Throwable error, String key) {
        super.onError(error, key);
        NotificationCenter.getInstance().notifyWithData(LocoClient.EVENT_LOGIN_FAILED, error);
    }

    @Override public void onConnected(Channel channel, String key) {
        super.onConnected(channel, key);
        client2.connectedChannels.add(channel);
        NotificationCenter.getInstance().notify(LocoClient.EVENT_CONNECTED);
    }

    @Override public void onDisconnected(Channel channel, String key) {
        super.onDisconnected(channel, key);
        PacketTracker.clear();
        // The offline event is posted only when the channel was still tracked, so a repeated
        // disconnect, or one for a channel never added, posts nothing. PacketTracker is cleared on
        // every disconnect.
        if (client2.connectedChannels.remove(channel)) {
            NotificationCenter.getInstance().notifyWithData(LocoClient.EVENT_NETWORK_OFFLINE, false);
        }
    }
}
