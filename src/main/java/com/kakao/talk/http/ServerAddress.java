/*
 * Holds one broker entry from the lookup response, with a plain URL and an SSL URL, and formats
 * both for logging.
 */
package com.kakao.talk.http;

final class ServerAddress {
    final MessengerClient client;

    String url;
    String sslUrl;

    public ServerAddress(MessengerClient messengerClient, String url, String sslUrl) {
        super();
        this.client = messengerClient;
        this.url = url;
        this.sslUrl = sslUrl;
    }

    @Override
    public final String toString() {
        return String.format("url: %s, ssl_url : %s", url, sslUrl);
    }
}
