/*
 * ListView that wraps any adapter in a DefaultExpandableListAdapter and shows a progress footer
 * from listview_footer. Instance state is saved as ExpandableListSavedState carrying the expanded
 * rows. On restore, that state goes into the wrapper when one exists. Callers hide the progress
 * footer through removeFooter.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelsalor.android.R;

public class ExpandListView extends ListView {
	 
	private DefaultExpandableListAdapter adapterWrapper;
	private LayoutInflater inflater;
	private View footerView;
	private RelativeLayout footerProgress;
	
	public ExpandListView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		addFooter();
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		addFooter();
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater=LayoutInflater.from(context);
		addFooter();
	}
	
	/**
	 * Runs from every constructor, so the footer is attached before any setAdapter call, which
	 * older ListView versions require for footers.
	 */
	private void addFooter(){
		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerProgress = (RelativeLayout) footerView.findViewById(R.id.listview_foot_progress);
		footerProgress.setVisibility(View.VISIBLE);
		addFooterView(footerView);
	}
	
	/**
	 * The null check covers calls made before a footer exists. footerView itself stays set after
	 * removal.
	 */
	public final void removeFooter(){
		if(footerView != null){
			removeFooterView(footerView);
		}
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
			// adapterWrapper exists once setAdapter has run; before that the open rows are dropped.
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
		// Each call makes a new wrapper with an empty bit set, so expanded rows do not carry over
		// from a previous adapter.
		adapterWrapper = new DefaultExpandableListAdapter(adapter);
		super.setAdapter(adapterWrapper);
	}

}
