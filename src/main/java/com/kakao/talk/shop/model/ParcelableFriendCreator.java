/*
 * Parcelable creator for ParcelableFriend: rebuilds one instance from a Parcel, or allocates an
 * empty typed array of the given size.
 */
package com.kakao.talk.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableFriendCreator implements Parcelable.Creator {
	@Override
	public final ParcelableFriend createFromParcel(Parcel parcel) {
		return new ParcelableFriend(parcel);
	}

	@Override
	public final ParcelableFriend[] newArray(int count) {
		return new ParcelableFriend[count];
	}
}
