/*
 * Handles a call-updated callback by starting the media action and then the session action,
 * storing each in currentAction. The UI handler gets message 13 on success, or 18 if either start
 * throws; unlike the connected path, nothing is cancelled and the call state is left alone.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.DebugVoxActivity;

final class OnCallUpdatedTask implements Runnable {
    final CallStatusListener owner;

    OnCallUpdatedTask(CallStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DebugVoxActivity.appendLog("OnCallUpdated()");

        AppLogger.verbose("com.kakao.vox", "[Call Status Listener] OnCallUpdated()");

        try {
            owner.manager.currentAction = owner.manager.mediaAction;
            owner.manager.currentAction.start();

            owner.manager.currentAction = owner.manager.sessionAction;
            owner.manager.currentAction.start();
        } catch (Exception e) {
            // 18: call update failed
            owner.manager.uiHandler.sendMessage(owner.manager.uiHandler.obtainMessage(18));
            return;
        }

        // 13: call updated
        owner.manager.uiHandler.sendMessage(owner.manager.uiHandler.obtainMessage(13));
    }
}
