package com.kakao.talk.chatroom;

/**
 * Events of a voice call that the call service is told about (VoxServiceHolder's handler gets
 * them as Message.obj).
 */
public enum VoxEvent {
    /**
     * The holder's handler logs the constant itself, so its name appears.
     */
    MVOIP_RINGBACKTONE_START,
    MVOIP_BAD_NETWORK
}
