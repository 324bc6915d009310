/*
 * A FriendItem with no friend that carries only a label, so its title and subtitle are empty
 * strings.
 */
package com.kakao.talk.activity.friend;

public final class SectionLabelItem extends FriendItem {
	private String label;

	public final String getLabel() {
		return label;
	}

	protected SectionLabelItem(String label) {
		super(null);
		this.label = label;
	}
}
