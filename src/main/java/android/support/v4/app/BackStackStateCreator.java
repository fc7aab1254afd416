/*
 * Parcelable.Creator that rebuilds BackStackState objects from a Parcel: the untyped
 * createFromParcel and newArray forward to typed helpers that call the Parcel constructor or
 * allocate an empty array.
 */
package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

public final class BackStackStateCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        return readBackStackState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBackStackStateArray(size);
    }

    public BackStackState readBackStackState(Parcel parcel) {
        return new BackStackState(parcel);
    }



    public BackStackState[] newBackStackStateArray(int size){
        return new BackStackState[size];
    }
}
