/*
 * Receives a request's outcome; timeouts and cancellations pass what 1 with a LocoException.
 */
package com.kakao.talk.loco;

public abstract interface ResponseCallback {
	abstract public void onResponse(int what, Object body);
}
