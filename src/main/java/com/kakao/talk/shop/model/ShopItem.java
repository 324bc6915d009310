/*
 * Holds one item-box entry parsed from server JSON and derives a display status from it. The
 * constructor fixes the box type, and parseJson then fills the fields, so getters return null or
 * zero until it runs. getStatus combines the box type, remaining time and item kind with the
 * locally stored emoticon item from EmoticonItemManager. compareTo reports every pair as equal.
 */
package com.kakao.talk.shop.model;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopItem implements Comparable {
	/** ITEM_BOX, SENT_ITEM_BOX */
	private ItemBoxType type;
	private String itemBoxId;
	/** 아이템ID */
	private String itemId;
	/** 아이템의 제목 */
	private String title;
	/** 아이템의 이름 */
	private String name;
	/** 타이틀 이미지 URL */
	private String titleImage;
	/** 아이템종류 */
	private int itemKind;
	private String itemVersion;
	/** 닉네임 목록 */
	private String[] nicknames;
	/** 아이템의 생성시간 */
	private long createdAt;
	/** 아이템 만료시간 */
	private long expiredAt;
	/** 결재액수 */
	private String amount;
	/** expired_at 까지 남은 시간 */
	private long remainTime;
	/** currency */
	private String currency;

	/**
	 * Constructor
	 * @param type ITEM_BOX, SENT_ITEM_BOX
	 */
	public ShopItem(ItemBoxType type) {
		this.type = type;
	}

	@Override
	public final int compareTo(Object another) {
		return 0;
	}

	/**
	 * item_id and item_kind are required and throw when absent; every other key falls back to an
	 * empty string or 0. A JSONException is logged and rethrown to the caller.
	 */
	public final void parseJson(JSONObject json) throws JSONException {
		try {
			itemId = json.getString("item_id");
			itemKind = json.getInt("item_kind");
			itemBoxId = (json.has("itembox_id")) ? json.getString("itembox_id") : "";
			title = (json.has("title")) ? json.getString("title") : "";
			name = (json.has("name")) ? json.getString("name") : "";
			titleImage = (json.has("title_image")) ? json.getString("title_image") : "";
			itemVersion = (json.has("item_version")) ? json.getString("item_version") : "";

			// A missing nicknames key leaves null here, so the length call below throws
			// NullPointerException before the assignment; it is logged and nicknames keeps its
			// previous value. A bad element is logged and leaves the rest of the array null.
			JSONArray nicknameArray = (json.has("nicknames")) ? json.getJSONArray("nicknames") : null;
			try {
				nicknames = new String[nicknameArray.length()];
				for (int i = 0; i < nicknameArray.length(); i++) {
					nicknames[i] = nicknameArray.getString(i);
				}
			} catch (JSONException e) {
				AppLogger.error(e);
			} catch (NullPointerException e) {
				AppLogger.verbose("nicknames is null");
			}

			createdAt = (json.has("created_at")) ? json.getLong("created_at") : 0;
			expiredAt = (json.has("expired_at")) ? json.getLong("expired_at") : 0;
			amount = (json.has("amount")) ? json.getString("amount") : "";
			remainTime = (json.has("remain_time")) ? json.getLong("remain_time") : 0;
			currency = (json.has("currency")) ? json.getString("currency") : "";
		} catch (JSONException e) {
			AppLogger.error(e);
			throw e;
		}
	}

	public final String getItemBoxId() {
		return itemBoxId;
	}

	public final String getItemId() {
		return itemId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getName() {
		return name;
	}

	public final String getTitleImage() {
		return titleImage;
	}

	public final int getItemKind() {
		return itemKind;
	}

	/**
	 * @return "user1, user2, user3" format
	 */
	public final String getNicknamesText() {
		// Joins with ", " and no trailing separator: ["a","b","c"] gives "a, b, c", and an empty
		// array gives "".
		String value = "";
		for (int i = 0; i < nicknames.length; i++) {
			value += nicknames[i];
			if (i == nicknames.length - 1) {
				break;
			}
			value += ", ";
		}
		return value;
	}

	public final long getExpiredAt() {
		return expiredAt;
	}

	public final String getAmount() {
		return amount;
	}

	public final long getCreatedAt() {
		return createdAt;
	}

	public final String getCurrency() {
		return currency;
	}

	/**
	 * Status codes: 0 for any sent-box item; 3 once remainTime is zero or less; 2 only when the
	 * local item exists, has the same kind, is fully downloaded and the kind is not PROVIDE;
	 * otherwise 1.
	 */
	public final int getStatus() {
		int status = 1;
		EmoticonItem item = EmoticonItemManager.getInstance().findItem(itemId);

		if (type == ItemBoxType.SENT_ITEM_BOX) {
			status = 0;
		} else {
			if (remainTime <= 0) {
				// 만료시간 지났으면 expired
				status = 3;
			} else if (itemKind == ItemStorePurchaseType.PROVIDE.getValue() || (item != null && item.getKind() != itemKind) ||
					((item == null) && remainTime > 0)) {
				// 상태값이 바뀌 return
				status = 1;
			} else if (((item != null && !item.isDownloadComplete()) && remainTime > 0)) {
				// 보관함에 있는데 다운로드가 완료되지 않은 경우
				status = 1;
			} else {
				status = 2;
			}
		}
		return status;
	}
}
