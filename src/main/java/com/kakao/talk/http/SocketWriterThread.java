/*
 * Owns the socket for a SocketClient. It connects, then every 50 ms takes the oldest queued
 * message, writes it, and waits for one read of up to 1024 bytes before the next. The queue is the
 * only state shared with the calling thread, and it is locked on the list itself. The reply bytes
 * are not passed on; the listener only learns that some arrived. Ending by interrupt stays silent,
 * while any other ending reports onDisconnected.
 */
package com.kakao.talk.http;

import com.kakao.talk.log.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class SocketWriterThread extends Thread {
    private ArrayList pendingWrites;
    final SocketClient owner;

    SocketWriterThread(final SocketClient owner) {
        this(owner, (byte) 0);
    }

    private SocketWriterThread(final SocketClient owner, byte b) {
        super();
        pendingWrites = new ArrayList();

        this.owner = owner;
    }

    final void enqueue(byte[] message) {
        synchronized (pendingWrites) {
            // ByteBuffer.wrap does not copy, so the array sent later is the caller's own, and
            // changes made to it after enqueue are sent.
            pendingWrites.add(ByteBuffer.wrap(message));
        }
    }

    private byte[] dequeue() {
        synchronized (pendingWrites) {
            if (pendingWrites.isEmpty()) return null;

            ByteBuffer buffer = (ByteBuffer) pendingWrites.remove(0);
            return buffer != null ? buffer.array() : null;
        }
    }

    final void clearQueue() {
        synchronized (pendingWrites) {
            pendingWrites.clear();
        }
    }

    @Override
    public final void run() {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        Socket socket = null;
        byte[] buffer = new byte[1024];
        try {
            InetAddress serverAddr = InetAddress.getByName(owner.host);
            socket = new Socket(serverAddr, owner.port);
            AppLogger.debug("Socket Open : %s:%d", owner.host, owner.port);
            // A reply that takes longer than 20 seconds makes read throw, which ends the thread
            // and reports a disconnect.
            socket.setSoTimeout(20 * 1000);
            while (!isInterrupted()) {

                if (socket.isConnected()) {
                    if (outputStream == null)
                        outputStream = socket.getOutputStream();
                    if (inputStream == null)
                        inputStream = socket.getInputStream();
                    if (outputStream != null && inputStream != null) {
                        byte[] b;

                        b = dequeue();
                        if (b != null) {
                            outputStream.write(b);
                            // Blocks until bytes arrive, the stream ends (-1, no callback), or the
                            // timeout fires.
                            final int read = inputStream.read(buffer, 0, 1024);
                            AppLogger.debug("read bytes : %d", read);
                            if (read > 0 && owner.listener != null) {
                                owner.listener.onDataReceived();
                            }
                        }
                    }
                }

                sleep(50);
            }
        } catch (InterruptedException ignored) {
            // restore the flag so that no disconnect is reported
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    if (outputStream != null) outputStream.close();
                    if (inputStream != null) inputStream.close();
                    socket.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The flag is set only after stop or an interrupted sleep, so failures to connect,
            // write or read still reach the listener.
            if (!isInterrupted() && owner.listener != null) {
                owner.listener.onDisconnected();
            }
        }
    }
}
