/*
 * Two-state flag for shown versus hidden.
 */
package com.kakao.talk.config;

public enum Visibility {
	Visible,
	Invisible;
}
