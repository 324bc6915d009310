/*
 * Stand-in for the STOMP client library's frame class (org.stomp.client.Frame), which no package
 * registry serves: one STOMP frame with its command, headers and body bytes.
 */
package org.stomp.client;

import java.util.Map;

public class Frame {
    private final String action;
    private final Map headers;
    private final byte[] content;

    public Frame(String action, Map headers, byte[] content) {
        this.action = action;
        this.headers = headers;
        this.content = content;
    }

    public String getAction() {
        return this.action;
    }

    public Map getHeaders() {
        return this.headers;
    }

    public byte[] getContent() {
        return this.content;
    }
}
