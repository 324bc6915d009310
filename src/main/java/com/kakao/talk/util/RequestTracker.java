package com.kakao.talk.util;

/**
 * Notes the time a request packet is written, for PacketTracker.complete to measure its answer.
 */
public final class RequestTracker {
    private RequestTracker() {
    }

    /**
     * Records the current time under the id.
     */
    public static void track(String id) {
        PacketTracker.sent(id);
    }
}
