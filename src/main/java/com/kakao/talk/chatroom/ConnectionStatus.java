/*
 * Three states of the messenger connection; ConnectThread sets Reconnecting.
 */
package com.kakao.talk.chatroom;

public enum ConnectionStatus {
   Connected,
   Disconnected,
   Reconnecting;

}
