package com.kakao.talk.loco;

import com.kakao.talk.log.AppLogger;

import java.io.IOException;

/**
 * Appends one line of the connection log to the client's log stream.
 */
final class ConnectionLogWriter implements Runnable {
    final LocoClient client;
    final String line;

    ConnectionLogWriter(LocoClient client, String line) {
        this.client = client;
        this.line = line;
    }

    @Override
    public final void run() {
        // With no log stream open, the line is dropped.
        if (this.client.logStream == null) {
            return;
        }
        try {
            // Each line is prefixed with System.currentTimeMillis and a space. It is flushed after
            // every line.
            this.client.logStream.write((System.currentTimeMillis() + " " + this.line + "\n").getBytes("UTF-8"));
            this.client.logStream.flush();
        } catch (IOException e) {
            AppLogger.warn(e);
        }
    }
}
