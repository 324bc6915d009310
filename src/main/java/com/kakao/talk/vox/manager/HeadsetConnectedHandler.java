/*
 * For any message it receives, marks the wired headset as connected on the session's audio
 * manager; it does nothing while that manager is null.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

final class HeadsetConnectedHandler extends Handler {
    final VoxManager session;

    HeadsetConnectedHandler(VoxManager session) {
        this.session = session;
    }

    @Override
    public final void handleMessage(Message message) {
        if (session.audioManager != null) {
            session.audioManager.setWiredHeadset(true);
        }
    }
}
