package com.kakao.talk.http;

/**
 * HTTP메소드.
 * GET/POST 중 하나를 사용한다.
 *
 */
public enum HttpMethod {

	/**
	 * HttpTask sends only these two; any other value would leave the request null.
	 */
	Get, Post

}
