/*
 * Adapter for recommended albums that draws each RecommendAlbumDomain in a HomeSelectView. A
 * recycled row is reused only if it is already a HomeSelectView. A null list counts as empty.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.HomeSelectView;
import com.pelsalor.android.domain.RecommendAlbumDomain;

import java.util.List;

/**
 * 
 * 推荐专辑适配器
 */
public final class AlbumListAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	/**
	 * This constructor leaves items and context null; getCount then reports 0, so no rows are
	 * requested.
	 */
	public AlbumListAdapter() {

	}

	public AlbumListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		// 判断数据是否为空
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// get throws IndexOutOfBoundsException for a position outside the list.
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {

		RecommendAlbumDomain rad = (RecommendAlbumDomain) items
				.get(position);
		HomeSelectView rowView;
		if (convertView == null
				|| !(convertView instanceof HomeSelectView)) {
			rowView = new HomeSelectView(context);
		} else {
			rowView = (HomeSelectView) convertView;
		}

		// 填充数据
		rowView.bind(rad);

		return rowView;

	}

}
