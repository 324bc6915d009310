package com.kakao.talk.http;

/**
 * Concrete type behind SilentServerHandler.defaultInstance, with no behaviour of its own.
 */
final class DefaultServerHandler extends SilentServerHandler {
}
