package com.kakao.talk.http;

/**
 * HTTP 응답 헤더가 유효하지 않을 때의 예외.
 *
 */
public final class InvalidResponseHeaderException extends java.io.IOException {

	public InvalidResponseHeaderException() {
		// Thrown when a required response check header is absent or has the wrong value.
		super("Invalid response header");
	}
}
