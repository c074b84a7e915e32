package com.pelsalor.android.customview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ExpandableListSavedState from a parcel. The array from newArray holds
 * only nulls.
 */
final class SavedStateCreator implements Parcelable.Creator {
    /**
     * @return Create saved state from parcel.
     */
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new ExpandableListSavedState(parcel);
    }

    /**
     * @param size Size of the saved state array to create.
     */
    @Override
    public final Object[] newArray(final int size) {
        return new ExpandableListSavedState[size];
    }
}
