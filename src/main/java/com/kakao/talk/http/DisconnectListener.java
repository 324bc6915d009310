/*
 * Ignores every frame it receives; MessengerClient.disconnect subscribes it to the user topic just
 * before closing the connection.
 */
package com.kakao.talk.http;

final class DisconnectListener implements org.stomp.client.FrameListener {
    final MessengerClient client;

    DisconnectListener(MessengerClient messengerClient) {
        this.client = messengerClient;
    }

    @Override
    public final void onFrame(org.stomp.client.Frame stompFrame) {
    }
}
