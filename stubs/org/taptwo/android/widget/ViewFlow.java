// Stands in for the paging widget org.taptwo.android.widget.ViewFlow, which no registry serves:
// it shows the pages of a plain Adapter one at a time, paged by the support ViewPager.
package org.taptwo.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ViewFlow extends ViewPager {

	private CircleFlowIndicator indicator;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final Adapter adapter) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = adapter.getView(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				return view == page;
			}
		});
	}

	/** The indicator shows as many dots as there are pages and marks the one shown. */
	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setPages(getAdapter() == null ? 0 : getAdapter().getCount(), getCurrentItem());
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setPages(getAdapter().getCount(), position);
			}
		});
	}

	public void setSelection(int position) {
		setCurrentItem(position);
		if (indicator != null)
			indicator.setPages(getAdapter().getCount(), position);
	}
}
