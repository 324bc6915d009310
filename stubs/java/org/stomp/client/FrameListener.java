/*
 * Stand-in for the STOMP client library's frame callback (org.stomp.client.FrameListener), which
 * no package registry serves.
 */
package org.stomp.client;

public interface FrameListener {
    void onFrame(Frame frame) throws Exception;
}
