/*
 * RelativeLayout that centers its children and records its latest size in layoutWidth and
 * layoutHeight from onSizeChanged.
 */
package com.pelsalor.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

public class DynamicRelativeLayout extends RelativeLayout{
	
	int layoutWidth = 0;
	int layoutHeight = 0;

	/**
	 * Called only from the constructors. Both fields are still 0 at that point, so the params set
	 * are 0 by 0.
	 */
	private void applyLayoutParams() {
		setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth, layoutHeight));
	}
	public DynamicRelativeLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		applyLayoutParams();
		
	}

	public DynamicRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		applyLayoutParams();
	}

	public DynamicRelativeLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
		applyLayoutParams();
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight(); 
	}
	 protected void onSizeChanged(int w, int h ,int oldw, int oldh){
	        super.onSizeChanged(w, h, oldw, oldh);
		layoutWidth = w;
		layoutHeight = h;
	 } 
}
