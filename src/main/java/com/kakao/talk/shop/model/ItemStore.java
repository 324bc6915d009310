package com.kakao.talk.shop.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 아이템 스토어 목록의 한 항목 (판매 중인 이모티콘 세트).
 * The JSON keys follow the item box entries of {@link ShopItem}.
 */
public final class ItemStore {
	/** 아이템ID */
	private String itemId;
	private String title;
	private String name;
	private String artist;
	/** 가격 (숫자 문자열) */
	private String price;
	private String currency;
	/** 사용 기간 */
	private String duration;
	private String titleImage;
	private String imagePath;
	private String resourceUrl;
	private BadgeType badgeType;
	private String version;
	private String iconOnUrl;
	private String iconOffUrl;
	private String description;

	public final void parseJson(JSONObject json) throws JSONException {
		// item_id is the only required key: without it getString throws JSONException and the
		// entry is not read.
		itemId = json.getString("item_id");
		title = json.optString("title", "");
		name = json.optString("name", "");
		artist = json.optString("artist", "");
		// A missing price reads as "0"; the other text fields read as empty strings.
		price = json.optString("price", "0");
		currency = json.optString("currency", "");
		duration = json.optString("duration", "");
		titleImage = json.optString("title_image", "");
		// Without image_path the title image is used.
		imagePath = json.optString("image_path", titleImage);
		resourceUrl = json.optString("resource_url", "");
		// The label is lower-cased before the lookup, so "NEW" and "new" give the same badge; a
		// missing badge is passed as "none".
		badgeType = BadgeType.fromLabel(json.optString("badge", "none").toLowerCase());
		version = json.optString("item_version", "");
		iconOnUrl = json.optString("icon_on_url", "");
		iconOffUrl = json.optString("icon_off_url", "");
		description = json.optString("description", "");
	}

	/** 목록 맵의 키 (아이템ID) */
	public final String getKey() {
		// getKey, getItemId and getId all return the same item id.
		return itemId;
	}

	public final String getItemId() {
		return itemId;
	}

	public final String getId() {
		return itemId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getName() {
		return name;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getPrice() {
		return price;
	}

	public final String getCurrency() {
		return currency;
	}

	public final String getDuration() {
		return duration;
	}

	public final String getTitleImage() {
		return titleImage;
	}

	public final String getTitleImageUrl() {
		return titleImage;
	}

	public final String getImagePath() {
		return imagePath;
	}

	public final String getResourceUrl() {
		return resourceUrl;
	}

	public final BadgeType getBadgeType() {
		return badgeType;
	}

	public final String getVersion() {
		return version;
	}

	public final String getIconOnUrl() {
		return iconOnUrl;
	}

	public final String getIconOffUrl() {
		return iconOffUrl;
	}

	public final String getDescription() {
		return description;
	}
}
