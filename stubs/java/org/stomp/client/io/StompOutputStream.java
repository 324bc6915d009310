/*
 * Stand-in for the STOMP client library's output stream (org.stomp.client.io.StompOutputStream),
 * which no package registry serves: a buffered pass-through of the socket stream (flushed per
 * frame by the caller).
 */
package org.stomp.client.io;

import java.io.BufferedOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StompOutputStream extends FilterOutputStream {
    public StompOutputStream(OutputStream out) {
        super(new BufferedOutputStream(out));
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
