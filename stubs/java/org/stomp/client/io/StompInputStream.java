/*
 * Stand-in for the STOMP client library's input stream (org.stomp.client.io.StompInputStream),
 * which no package registry serves: a buffered pass-through of the socket stream.
 */
package org.stomp.client.io;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;

public class StompInputStream extends FilterInputStream {
    public StompInputStream(InputStream in) {
        super(new BufferedInputStream(in));
    }
}
