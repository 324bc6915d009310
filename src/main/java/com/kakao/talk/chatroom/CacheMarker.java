/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.kakao.talk.chatroom;

public interface CacheMarker {
}
