/*
 * For any message code, logs the connection change carried in the message and calls the session's
 * onNetworkChanged. msg.obj must be a ConnectionChange or null, or the cast throws.
 */
package com.kakao.talk.vox.manager;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.ConnectionChange;

final class NetworkChangedHandler extends Handler {
    final VoxManager session;

    NetworkChangedHandler(VoxManager session) {
        this.session = session;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        AppLogger.info("com.kakao.vox", "============= Network Changed [%s]=========", (ConnectionChange) msg.obj);
        session.onNetworkChanged();
    }
}
