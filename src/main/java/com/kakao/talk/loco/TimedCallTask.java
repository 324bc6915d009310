package com.kakao.talk.loco;

/**
 * Sends a ping with the given timeout on a worker thread, while the client is logged in.
 */
final class TimedCallTask implements Runnable {
    final LocoClient client;
    final long timeout;
    final String reason;

    TimedCallTask(LocoClient client, long timeout, String reason) {
        this.client = client;
        this.timeout = timeout;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // Runs on whichever worker thread executes it, so the scheduling caller never blocks on
        // the send.
        this.client.sendTagged(this.timeout, this.reason);
    }
}
