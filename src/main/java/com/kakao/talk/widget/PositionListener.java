/*
 * Callback reporting that an item moved from one position to another.
 */
package com.kakao.talk.widget;

public interface PositionListener {
	void onPositionChanged(int from, int to);
}
