/*
 * Handles a call-connected callback. It stores the call info, and if the call is still in ASK_JOIN
 * or CONNECTING it silences ringing, enters call mode and registers the proximity sensor. It then
 * starts the media action and then the session action, storing each in currentAction so a failure
 * cancels the step that threw. After success the state becomes CONNECTED; except after an update,
 * the UI also gets message 11 and the peer profile is requested.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.vox.jni.VCallInfo;

final class OnCallConnectedTask implements Runnable {
    final CallStatusListener owner;
    final VCallInfo callInfo;

    OnCallConnectedTask(CallStatusListener owner, VCallInfo callInfo) {
        this.owner = owner;
        this.callInfo = callInfo;
    }

    @Override
    public final void run() {
        AppLogger.verbose("com.kakao.vox", "[Call Status Listener] OnCallConnected : %s, %s)", callInfo.encodeToString(), owner.manager.state);
        owner.manager.callInfo = callInfo;

        // Setup runs only when an audio manager exists; otherwise ringing and the incoming
        // notification are left as they are.
        if ((owner.manager.state == CallState.ASK_JOIN || owner.manager.state == CallState.CONNECTING) && owner.manager.audioManager != null) {
            owner.manager.stopRingtone();
            owner.manager.stopVibrator();
            owner.manager.cancelIncomingNotification();
            VoxManager.notifyCallStatus(1, null);
            owner.manager.audioManager.enterCallMode(owner.manager.context);
            owner.manager.registerProximitySensor();
        }

        try {
            owner.manager.currentAction = owner.manager.mediaAction;
            owner.manager.currentAction.start();

            owner.manager.currentAction = owner.manager.sessionAction;
            owner.manager.currentAction.start();
        } catch (Exception e) {
            // currentAction is the step that threw, so only that step is cancelled; the call state
            // stays unchanged.
            owner.manager.currentAction.cancel();
            return;
        }
        // From UPDATE the state only changes; from CONNECTING status 1 is sent a second time
        // before message 11.
        if (owner.manager.state == CallState.UPDATE) {
            owner.manager.setCallState(CallState.CONNECTED);
        } else if (owner.manager.state == CallState.CONNECTING) {
            owner.manager.setCallState(CallState.CONNECTED);

            VoxManager.notifyCallStatus(1, null);
            // 11: call established
            owner.manager.uiHandler.sendMessage(owner.manager.uiHandler.obtainMessage(11));

            owner.manager.requestPeerProfile();
        } else {
            owner.manager.setCallState(CallState.CONNECTED);

            owner.manager.uiHandler.sendMessage(owner.manager.uiHandler.obtainMessage(11));

            owner.manager.requestPeerProfile();
        }

        if (ClipboardHelper.getInstance().needsAudioRouteRefresh()) {
            owner.manager.refreshAudioRoute();
        }
    }
}
