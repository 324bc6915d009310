package com.kakao.talk.loco;

/**
 * Login state of the process-wide LocoClient, kept in LocoClient.status.
 */
enum LoginStatus {
    /**
     * Each mark method below only sets LocoClient.status.
     */
    DISCONNECTED,
    GETTING_TICKET,
    LOGIN_COMPLETE;

    static void markDisconnected() {
        LocoClient.status = DISCONNECTED;
    }

    /**
     * GETTING_TICKET covers the whole attempt, from ticket through login.
     */
    static void markConnecting() {
        LocoClient.status = GETTING_TICKET;
    }

    static void markLoginComplete() {
        LocoClient.status = LOGIN_COMPLETE;
    }
}
