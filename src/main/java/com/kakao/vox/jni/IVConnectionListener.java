/*
 * Callbacks that VoxEventDispatcher invokes for connection events, each passing at most one
 * string.
 */
package com.kakao.vox.jni;

public interface IVConnectionListener {
    void OnLoginSuccess(String userId);

    void OnConnected();

    void OnDisconnected(String errText);

    void OnError(String errorText);
}
