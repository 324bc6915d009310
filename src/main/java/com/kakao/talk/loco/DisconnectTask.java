package com.kakao.talk.loco;

/**
 * Drops the current session and wakes the client up again.
 */
final class DisconnectTask implements Runnable {
    final LocoClient client;
    final String reason;
    final boolean force;

    DisconnectTask(LocoClient client, String reason, boolean force) {
        this.client = client;
        this.reason = reason;
        this.force = force;
    }

    @Override
    public final void run() {
        // The socket goes first, then the client's own state, then wakeUp with the same reason and
        // force.
        this.client.locoConnection.disconnect();
        this.client.disconnect(Boolean.valueOf(this.force));
        this.client.wakeUp(this.reason, this.force);
    }
}
