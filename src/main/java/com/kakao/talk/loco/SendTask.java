/*
 * Record of one queued send: the packet, the Handler told of failures, the send timeout and the
 * optional Future that PacketSender waits on first; the constructor sets useAltSend to false.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import java.util.concurrent.Future;

final class SendTask {
    final PacketSender owner;
    final LocoPacket packet;
    final Handler handler;
    final long timeout;
    final Future future;
    final boolean useAltSend;

    public SendTask(PacketSender in, LocoPacket packet, Handler handler, long timeout, Future future) {
        this.owner = in;
        this.packet = packet;
        this.handler = handler;
        this.timeout = timeout;
        this.future = future;
        this.useAltSend = false;
    }

}
