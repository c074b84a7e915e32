/*
 * ListView with the same adapter wrapping and expanded-row state handling as ExpandListView, but
 * without a footer. setAdapter wraps the adapter in DefaultExpandableListAdapter. Instance state
 * is saved through the wrapper and restored into it when one is present.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ExpanderListView extends ListView {
	 
	private DefaultExpandableListAdapter adapterWrapper;

	public ExpanderListView(Context context) {
		super(context);
	}

	public ExpanderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpanderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// State not produced by this view's onSaveInstanceState goes straight to ListView.
		if (!(state instanceof ExpandableListSavedState)) {
			super.onRestoreInstanceState(state);
		} 
		else{
			ExpandableListSavedState ss =  (ExpandableListSavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			if (adapterWrapper != null)
				adapterWrapper.restoreState(ss);
		}
	}	

	@Override
	public Parcelable onSaveInstanceState() {
		if (adapterWrapper == null)
			adapterWrapper = new DefaultExpandableListAdapter(adapterWrapper);
		return adapterWrapper.saveState(super.onSaveInstanceState());
	}	

	
	@Override
	public void setAdapter(ListAdapter adapter) {
		adapterWrapper = new DefaultExpandableListAdapter(adapter);
		super.setAdapter(adapterWrapper);
	}

}
