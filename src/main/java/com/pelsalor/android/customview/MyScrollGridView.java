/*
 * A GridView that measures itself tall enough for all of its rows, so inside a ScrollView it shows
 * every item and leaves the scrolling to the parent.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** 滚动视图的GridView */
public class MyScrollGridView extends GridView{
	
	public MyScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyScrollGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public MyScrollGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The limit is shifted right by 2 because a MeasureSpec keeps its mode in the top two
		// bits.
		int intMoreSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, intMoreSpec);
	}
}
