/*
 * Callbacks that VoxEventDispatcher invokes for call events, passing decoded call details, ids,
 * parsed integer codes or a hold flag.
 */
package com.kakao.vox.jni;

public interface IVCallStatusListener {
    void OnCallConnected(VCallInfo info);

    void OnCallMakeSuccess(String callId, String destId);

    void OnCallUpdated(VCallInfo info);

    void OnCallDisconnected(int reason);

    void OnCallHold(boolean isHold);

    void OnCallError(int errorCode);

    void OnCallValidateResult(int errorCode);

    void OnCallReconnected();
}
