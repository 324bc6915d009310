package com.kakao.talk.chatroom;

/**
 * Runnable that broadcasts PING_FAILED when a ping fails.
 */
final class PingFailedNotifier implements Runnable {
    final MessengerConnection messenger;

    PingFailedNotifier(MessengerConnection messenger) {
        this.messenger = messenger;
    }

    @Override
    public final void run() {
        MessengerConnection.notifyPingFailed();
    }
}
