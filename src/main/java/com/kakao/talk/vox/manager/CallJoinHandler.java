/*
 * Sends the join request when message 21 arrives, on this handler's thread, and cancels the
 * session's current action if that request throws; any other message code is ignored.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

final class CallJoinHandler extends Handler {
    final VoxManager session;

    CallJoinHandler(VoxManager session) {
        this.session = session;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                try {
                    session.askJoin();
                } catch (Exception e) {
                    session.currentAction.cancel();
                }
                return;

        }
    }
}
