/*
 * Ignores every frame it receives; MessengerClient.disconnect installs it as the pong handler just
 * before closing the connection.
 */
package com.kakao.talk.http;

final class CloseListener implements org.stomp.client.FrameListener {
    final MessengerClient client;

    CloseListener(MessengerClient messengerClient) {
        this.client = messengerClient;
    }

    @Override
    public final void onFrame(org.stomp.client.Frame stompFrame) {
    }
}
