/*
 * Callbacks from the writer thread: a reply arrived, or the connection ended without stop being
 * called.
 */
package com.kakao.talk.http;

public interface SocketListener {
    void onDisconnected();

    void onDataReceived();
}
