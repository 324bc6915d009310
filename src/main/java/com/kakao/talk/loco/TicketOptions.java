package com.kakao.talk.loco;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.vox.config.VoxPreferences;

/**
 * Whether the BUY request carries the extra option (voip): the client takes voice calls unless the
 * server's settings turned them off, and the ticket server then names the voice-call server too.
 */
final class TicketOptions {
    private TicketOptions() {
    }

    static boolean useExtraOption() {
        // Defaults to true when nothing is stored, so voip is on unless the server's settings
        // turned it off.
        return VoxPreferences.getInstance().getBoolean(SecureStrings.VOXTALK_USE_VOX, true);
    }
}
