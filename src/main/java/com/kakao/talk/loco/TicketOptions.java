package com.kakao.talk.loco;

import com.kakao.talk.config.ServerConfig;

/**
 * Whether the BUY request carries the extra option; only builds that log (non-release
 * environments) ask for it.
 */
final class TicketOptions {
    private TicketOptions() {
    }

    static boolean useExtraOption() {
        return ServerConfig.loggingEnabled;
    }
}
