/*
 * Holds an acronym word as an ACRONYM text span together with its detail text, and it is never
 * clickable.
 */
package com.kakao.talk.util;

public final class AcronymNotice extends TextSpan {
	private String detail;

	public AcronymNotice(String word, String detail) {
		super(TextType.ACRONYM, word);
		this.detail = detail;
	}

	@Override
	public final boolean isClickable() {
		return false;
	}
}
