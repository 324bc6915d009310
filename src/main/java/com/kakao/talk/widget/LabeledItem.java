package com.kakao.talk.widget;

/**
 * 레이블 정보를 가진 항목
 */
public interface LabeledItem {

	/**
	 * Main label text.
	 */
	String getTitle();

	/**
	 * Secondary label text.
	 */
	String getSubtitle();
}
