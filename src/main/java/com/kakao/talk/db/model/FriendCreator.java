/*
 * Parcelable creator that rebuilds a Friend through its Parcel constructor and allocates typed
 * Friend arrays.
 */
package com.kakao.talk.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Friend(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Friend[size];
    }
}
