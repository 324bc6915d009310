/*
 * Sends byte queries to one host and port through a single background writer thread, which starts
 * on the first send and is interrupted by stop.
 */
package com.kakao.talk.http;

public final class SocketClient {
    private SocketWriterThread thread;
    SocketListener listener;
    String host;
    int port;

    public SocketClient(String host, int port, SocketListener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    public final void send(byte[] query) {
        if (thread == null) {
            thread = new SocketWriterThread(this);
            thread.start();
        }
        thread.enqueue(query);
    }

    public final void stop() {
        // The thread reference is kept after stop, so send never starts a second thread.
        if (thread != null) {
            thread.clearQueue();
            thread.interrupt();
        }
    }
}
