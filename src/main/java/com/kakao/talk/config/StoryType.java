/*
 * Story kinds, each carrying an int code fixed at construction.
 */
package com.kakao.talk.config;

public enum StoryType {
	UNDEFINED(-999999),
	story(0);
	
	private final int value;
	
	private StoryType(int value) {
		this.value = value;
	}
}
