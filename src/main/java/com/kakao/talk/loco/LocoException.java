package com.kakao.talk.loco;

/**
 * A LOCO request that failed (not connected, write failure, timeout, cancel); travels as
 * Message.obj with what=1.
 */
public class LocoException extends Exception {
    /**
     * Null when built with the message-only constructor.
     */
    private final LocoPacket packet;

    public LocoException(String message) {
        this(message, null);
    }

    public LocoException(String message, LocoPacket packet) {
        super(message);
        this.packet = packet;
    }

    public final LocoPacket getPacket() {
        return this.packet;
    }
}
