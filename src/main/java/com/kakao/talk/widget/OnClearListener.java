/*
 * Callback with a single method, onClear, for a clear action.
 */
package com.kakao.talk.widget;

public interface OnClearListener {
	void onClear();
}
