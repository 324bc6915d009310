package com.kakao.talk.http;

/**
 * Does nothing, so frames that arrive during disconnect are dropped.
 */
final class DisconnectListener implements org.c.a.d {
    final MessengerClient client;

    DisconnectListener(MessengerClient messengerClient) {
        this.client = messengerClient;
    }

    @Override
    public final void a(org.c.a.b stompFrame) {
    }
}
