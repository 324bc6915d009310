/*
 * Receives the chat id and decoded call details of incoming-call events.
 */
package com.kakao.vox.jni;

public interface IVCallIncomingListener {
    public void OnIncoming(int chatID, VCallInfo info);
}
