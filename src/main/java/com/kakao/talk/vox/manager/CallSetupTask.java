/*
 * Copies the call id, chat room id, host and port into the session, then starts the call. Any
 * exception from startCall is logged and reported to the UI handler as message 3, so startCall
 * failures do not escape the runnable.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.config.CallParams;

final class CallSetupTask implements Runnable {
    final VoxManager session;
    final CallParams params;

    CallSetupTask(VoxManager session, CallParams params) {
        this.session = session;
        this.params = params;
    }

    @Override
    public final void run() {
        session.applyCallParams(params.getCallId(), params.getChatRoomId(), params.getHost(), params.getPort());

        try {
            session.startCall();
        } catch (Exception e) {
            // 3: unexpected error
            session.uiHandler.sendMessage(session.uiHandler.obtainMessage(3));
            AppLogger.error("com.kakao.vox", e);
        }
    }
}
