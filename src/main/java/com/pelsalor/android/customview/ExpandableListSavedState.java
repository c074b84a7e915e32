/*
 * Saves an expandable list's single position and a BitSet of positions across view state restore.
 * writeToParcel stores the set as a count followed by each set index, and the Parcel constructor
 * reads them back in that same order.
 */
package com.pelsalor.android.customview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.BitSet;

class ExpandableListSavedState extends View.BaseSavedState {

	/**
	 * Rebuilds instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new SavedStateCreator(); 
	/**
	 * May be null only on an instance built from superState; writeToParcel treats null as empty,
	 * and the Parcel constructor always sets it.
	 */
	public BitSet positions = null;
	/**
	 * -1 stands for no position saved.
	 */
	public int position = -1;

	/**
	 * Reads in the same order that writeToParcel writes: position, the set-bit count, then each
	 * index.
	 */
	ExpandableListSavedState(Parcel in) {
		// The super state is read first because writeToParcel writes it first.
		super(in);
		position = in.readInt();
		int setBitCount = in.readInt();
		BitSet bitSet = new BitSet();
		for (int i = 0; i < setBitCount; i++) {
			bitSet.set(in.readInt());
		}
		positions = bitSet;
	}

	ExpandableListSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(position);
		// Count of set bits followed by the index of each set bit
		BitSet bits = positions != null ? positions : new BitSet();
		dest.writeInt(bits.cardinality());
		// For bits {2, 5}, the parcel receives position, then 2, then 2 and 5.
		for (int i = -1; (i = bits.nextSetBit(i + 1)) != -1; ) {
			dest.writeInt(i);
		}
	}
}
