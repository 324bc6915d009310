package com.kakao.talk.http;

/**
 * Does nothing, so pongs that arrive during close are ignored.
 */
final class CloseListener implements org.c.a.d {
    final MessengerClient client;

    CloseListener(MessengerClient messengerClient) {
        this.client = messengerClient;
    }

    @Override
    public final void a(org.c.a.b stompFrame) {
    }
}
