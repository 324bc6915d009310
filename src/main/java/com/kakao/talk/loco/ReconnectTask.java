/*
 * Runnable whose run only calls client.disconnect() on the given client.
 */
package com.kakao.talk.loco;

final class ReconnectTask implements Runnable {

    final LocoClient2 client;

    ReconnectTask(LocoClient2 client) {
        this.client = client;
    }

    @Override public void run() {
        client.disconnect();
    }

}
