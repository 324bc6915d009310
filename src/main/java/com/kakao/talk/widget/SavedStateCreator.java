/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState objects from a Parcel and
 * allocates arrays of them when unparceling.
 */
package com.kakao.talk.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new CirclePageIndicator.SavedState(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CirclePageIndicator.SavedState[size];
	}
}
