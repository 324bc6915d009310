/*
 * For any message it receives, marks the wired headset as disconnected on the session's audio
 * manager; it does nothing while that manager is null.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

final class HeadsetDisconnectedHandler extends Handler {
    final VoxManager session;

    HeadsetDisconnectedHandler(VoxManager session) {
        this.session = session;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (session.audioManager != null) {
            session.audioManager.setWiredHeadset(false);
        }
    }
}
