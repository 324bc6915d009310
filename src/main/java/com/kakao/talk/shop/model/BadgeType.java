/*
 * Maps badge labels to enum constants, each carrying a drawable resource id; NONE carries -1
 * instead of a drawable.
 */
package com.kakao.talk.shop.model;

import com.kakao.talk.orange.chaosland.R;

/** 뱃지타입 */
public enum BadgeType {
	// 없음
	NONE("none", -1),

	/** 신상 */
	NEW("new", R.drawable.ico_new),
	/** 이벤트 */
	EVENT("event", R.drawable.ico_event),
	/** 세일 */
	SALE("sale", R.drawable.ico_sale), ;

	private String label;
	private int iconResId;

	private BadgeType(String label, int iconResId) {
		this.label = label;
		this.iconResId = iconResId;
	}

	/**
	 * Exact, case-sensitive label match; returns null, not NONE, when nothing matches, e.g. for
	 * "New".
	 */
	public static BadgeType fromLabel(String label) {
		for (BadgeType type : BadgeType.values()) {
			if (type.label.equals(label))
				return type;
		}
		return null;
	}

	public final int getIconResId() {
		return iconResId;
	}

}
