/*
 * Carries a friend's id, nickname and profile URL across Android Parcel boundaries; CREATOR
 * rebuilds instances through the package-private Parcel constructor.
 */
package com.kakao.talk.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel로 전달되는 친구 정보
 */
public class ParcelableFriend implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ParcelableFriendCreator();

	private long friendId;
	private String profileUrl;
	private String nickname;

	public final long getFriendId() {
		return friendId;
	}

	public final String getNickname() {
		return nickname;
	}

	public ParcelableFriend(long friendId, String nickname, String profileUrl) {
		super();
		this.friendId = friendId;
		this.nickname = nickname;
		this.profileUrl = profileUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (id, profile URL, nickname) must match the read order in the Parcel
		// constructor, or fields come back swapped.
		dest.writeLong(friendId);
		dest.writeString(profileUrl);
		dest.writeString(nickname);
	}

	ParcelableFriend(Parcel in) {
		friendId = in.readLong();
		profileUrl = in.readString();
		nickname = in.readString();
	}
}
