package com.kakao.talk.shop.model;

/** 아이템 보관함 종류 */
public enum ItemBoxType {
	/**
	 * Chooses the ShopItem status rule; SENT_ITEM_BOX items always have status 0.
	 */
	ITEM_BOX, SENT_ITEM_BOX,
}
