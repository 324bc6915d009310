/*
 * Acts on a call validation result. Code 0 moves the call to ASK_JOIN, triggers the join handler,
 * and posts message 21 with the code to the UI handler. Any other code cancels the current action,
 * so that code path needs currentAction to be set.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;

final class OnCallValidateTask implements Runnable {
    final CallStatusListener owner;
    final int code;

    OnCallValidateTask(CallStatusListener owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        DebugVoxActivity.appendLog("OnCallValidateResult(" + code + ")");

        AppLogger.debug("com.kakao.vox", "[Call Status Listener] OnCallValidate code : %s", code);
        if (code == 0) {
            owner.manager.setCallState(CallState.ASK_JOIN);
            // 21: handled by the call join handler
            if (owner.manager.callJoinHandler != null) {
                // Skipped when there is no join handler, yet the UI still receives message 21.
                owner.manager.callJoinHandler.sendEmptyMessage(21);
            }
            owner.manager.uiHandler.sendMessage(owner.manager.uiHandler.obtainMessage(21, code));
        } else {
            owner.manager.currentAction.cancel();
        }
    }
}
