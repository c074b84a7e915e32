/*
 * An auto-scrolling banner built on Gallery. initAds turns each ad item into a full-size
 * ImageView, installs an adapter, selects a start position and adds one indicator dot per ad. A
 * Timer runs AutoScrollTask every intervalMillis; touches pause it until the finger lifts, and a
 * fling moves one item at a time. Selected positions are reduced modulo the ad count, so
 * currentPosition is the ad index used for the dots and for click callbacks. initAds must run
 * before the gallery is touched or selected, since adViews is null until then.
 */
package com.pelsalor.android.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.HomeRecommend;
import com.pelsalor.android.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 自定义广告画廊
 * 自动滚动条幅广告
 */
public class MyAdGallery extends Gallery implements View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{
    
	/**
	 * Parallel to adItems: index i holds the view for ad i.
	 */
	List adViews;
	private int intervalMillis;
	private LinearLayout indicatorLayout;
	private int focusedDotRes; 
	private int normalDotRes;
	private Context context;
    private int currentPosition = 0;
	private int lastPosition = 0;
    private List adItems;
    private ImageLoader imageLoader; 
    private OnAdClickListener clickListener;
    private Timer autoScrollTimer;
	
	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context) {
		super(context);
	}
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new GalleryHandler(this);

	/**
	 * 设置广告图片
	 */
	public final void initAds(Context context, LinearLayout indicatorLayout, List adItems) {
		this.context = context;;
		this.intervalMillis = 3000;
		this.indicatorLayout = indicatorLayout;
		this.focusedDotRes = R.drawable.dot_focused;
		this.normalDotRes = R.drawable.dot_normal;
		this.adItems = adItems; //广告图片对象
		adViews = new ArrayList();
		for(int i = 0; i < this.adItems.size(); i++){
			ImageView imageView = new ImageView(this.context);
			ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
			imageView.setScaleType(scaleType);
			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(layoutParams);
			// 图片数据
			final String imageUrl = ((HomeRecommend)this.adItems.get(i)).getImage();
			imageView.setTag(imageUrl);
			if(imageLoader == null) imageLoader = new ImageLoader();
			// The placeholder shows until the loader delivers the image.
			imageView.setImageResource(R.drawable.home_gridview_default);
			if(imageLoader != null)
			    imageLoader.display(imageUrl, imageView, this.context, new AdImageLoadListener(this, imageView), 0);
			adViews.add(imageView);
		}
		this.setAdapter(new AdGalleryAdapter(this));
		this.setOnItemClickListener(this);
		this.setOnTouchListener(this);
		this.setOnItemSelectedListener(this);
		this.setSoundEffectsEnabled(false);
		this.setAnimationDuration(700);
		this.setUnselectedAlpha(1);
		this.setSpacing(0);
		// Rounds half of getCount() down to a multiple of the ad count, so the start position maps
		// to ad 0. For example, count 1000 with 3 ads gives 498. With no ads nothing is selected.
		if (adViews.size() > 0)
			this.setSelection((this.getCount()/2/adViews.size())*adViews.size());
	    this.setFocusableInTouchMode(true);
		updateIndicators();
		startAutoScroll();
	}
	
	/** 更新指示小点图片 */
	private void updateIndicators(){
		// With one ad or none, the indicator row is collapsed to height 0 and gets no dots.
		if(indicatorLayout!=null&&adViews.size()<2){
			indicatorLayout.getLayoutParams().height = 0; 
		}else if(indicatorLayout!=null){
			// Dots are 70% of the row height, with margins of 20% on each side; a 20px row gives
			// 14px dots with 4px margins.
			int width = (int) (indicatorLayout.getLayoutParams().height*0.7);
			int width2 = (int) (indicatorLayout.getLayoutParams().height*0.2);
			LinearLayout.LayoutParams linearParam=new LinearLayout.LayoutParams(width,width);
			
			linearParam.setMargins(width2,0,width2,0);
	
			for (int i = 0; i < adViews.size(); i++) {
				View view = new View(context);
				view.setLayoutParams(linearParam);
				view.setBackgroundResource(normalDotRes);
				indicatorLayout.addView(view);
			}
			// Dot 0 starts focused, matching the start selection, which is rounded to ad 0.
			indicatorLayout.getChildAt(0).setBackgroundResource(focusedDotRes);
		}		
	}
	
	/** 开启滚动定时系统*/
	private void startAutoScroll(){
		// The null check keeps at most one timer running; with one ad there is nothing to rotate,
		// so none starts.
		if(autoScrollTimer==null&&adViews.size()>1&&intervalMillis>0){
			autoScrollTimer = new Timer();
			// The first tick comes after one interval and the rest follow every interval (3000 ms,
			// set in initAds).
			autoScrollTimer.schedule(new AutoScrollTask(this), intervalMillis, intervalMillis);
		}
	}

	/**
	 * 设置点击事件的处理函数
	 *  @param clickListener
	 */
	public final void setClickListener(OnAdClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/** 手势滑动 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean middle = false;
		// A fling ending more than 50px to the right of its start goes back, as DPAD_LEFT;
		// anything else, including a left fling, goes forward. Gallery's key handling then moves
		// exactly one item instead of a fling distance.
		if (e2.getX() > e1.getX() + 50) {
			middle = true;
		}
		int kc = middle ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		this.onKeyDown(kc, null);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any event other than UP or CANCEL stops the timer, so it cannot scroll under the finger;
		// UP or CANCEL schedules a new one. Returning false lets Gallery handle the touch as
		// usual.
		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			if(autoScrollTimer!=null){
				autoScrollTimer.cancel();
				autoScrollTimer = null;
			}
		}
		return false;
	}
	
	/** The timer stops with the view, so it no longer turns a gallery that is gone. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(autoScrollTimer!=null){
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(clickListener != null){
			// Reports the ad index rather than the adapter position.
			clickListener.onAdClicked(currentPosition);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Adapter positions run far past the ad count; with 3 ads, position 500 is ad 2.
		currentPosition = position%adViews.size();
		if(indicatorLayout!=null&&adViews.size()>1){
	        // lastPosition remembers which dot to reset, so only two dots change per selection.
	        indicatorLayout.getChildAt(lastPosition).setBackgroundResource(normalDotRes);
		    indicatorLayout.getChildAt(currentPosition).setBackgroundResource(focusedDotRes);
		    lastPosition = currentPosition;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
