/*
 * Reconnects from scratch: drops the current client, clears the terminated flag so disconnects are
 * reported again, and starts a ConnectThread at Java's highest thread priority.
 */
package com.kakao.talk.chatroom;

final class ReconnectTask implements Runnable {
    final MessengerConnection messenger;

    ReconnectTask(MessengerConnection messenger) {
        this.messenger = messenger;
    }

    @Override
    public final void run() {
        this.messenger.disconnect();
        this.messenger.terminated = false;
        Thread thread = new ConnectThread(this.messenger);
        thread.setPriority(10);
        thread.start();
    }
}
