/*
 * Shows the three guide images, one page per drawable. A page is inflated from guide_item once and
 * later reused through a GuideHolder kept in the view's tag. Only the last page shows and wires up
 * the start button; every other page hides it.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.pelsalor.android.R;

/**
 * 引导页适配器
 */
public final class GuideAdapter extends BaseAdapter {

	// 引导页图片
	private int[] images = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	// 上下文，GuideStartListener用它打开主界面
	Context context;

	// viewHolder模式
	GuideHolder holder = null;

	/**
	 * Made once from the constructor's context and used for every new page.
	 */
	private LayoutInflater inflater;

	public GuideAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		// The count is fixed by the images array, so adding a page means adding a drawable there.
		return images.length;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {

		View rowView;

		// viewHolder模式
		if (convertView == null) {

			// Inflated with a null root, so the inflater does not apply the layout params of
			// guide_item's root.
			rowView = inflater.inflate(R.layout.guide_item, null);

			// holder is a field, overwritten on every call; it only carries the current page's
			// view during this call.
			holder = new GuideHolder(this);

			holder.imageView = (ImageView) rowView
					.findViewById(R.id.guide_iv);

			rowView.setTag(holder);

		} else {

			rowView = convertView;

			holder = (GuideHolder) rowView.getTag();

		}

		holder.imageView.setImageResource(images[position]);

		// Only the last page shows the start button.
		Button startBtn = (Button) rowView.findViewById(R.id.guide_start_btn);
		if (position == images.length - 1) {
			startBtn.setVisibility(View.VISIBLE);
			// A new listener is attached each time the last page is bound, and it replaces the
			// earlier one.
			startBtn.setOnClickListener(new GuideStartListener(this));
		} else {
			// A reused page may come from the last position with its button showing, so it is
			// hidden here on purpose.
			startBtn.setVisibility(View.GONE);
		}

		return rowView;
	}
}
