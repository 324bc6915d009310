package com.kakao.talk.http;

/**
 * Concrete type behind SilentServerHandler.DEFAULT, with no behaviour of its own.
 */
final class DefaultServerHandler extends SilentServerHandler {
}
