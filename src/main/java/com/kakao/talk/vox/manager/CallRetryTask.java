/*
 * Re-issues the call when a recall is pending. Otherwise it makes the drop-call step the current
 * action and starts it. If that step throws VoxException, the current action is reset to the
 * session action before the failure handler runs.
 */
package com.kakao.talk.vox.manager;

import com.kakao.vox.jni.VoxException;

final class CallRetryTask implements Runnable {
    final VoxManager session;

    CallRetryTask(VoxManager session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.recallPending) {
            session.recall();
        } else {
            try {
                session.currentAction = session.dropCallStep;
                session.currentAction.start();

            } catch (VoxException e) {
                session.currentAction = session.sessionAction;
                session.handleCallFailure();
            }
        }
    }
}
