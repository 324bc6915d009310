/*
 * Android launch data for a link item, filled by OthersLinkItem.updateData from its metainfo list;
 * every field starts as an empty string.
 */
package com.kakao.talk.activity.chat.ui;

public final class MetaInfo {
	final OthersLinkItem item;
	public String		os;
	public String		deviceType;
	public String		installUrl;
	public String		executeUrl;

	protected MetaInfo(final OthersLinkItem item) {
		this.item = item;
		os = "";
		deviceType = "";
		installUrl = "";
		executeUrl = "";
	}
}
