/*
 * Backs the play list popup. The count is 0 for a null list, and each element, cast to
 * MusicDomain, is bound into a reused or new PlayDialogItemView.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.PlayDialogItemView;
import com.pelsalor.android.domain.MusicDomain;

import java.util.List;

/**
 * Rows of the play bar's play list popup. Row i shows song i of the play list, in the list's own order.
 */
public final class PlayDialogAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	// 上下文
	private Context context;

	public PlayDialogAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an id follows the list order and not the song.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		MusicDomain song = (MusicDomain) items.get(position);
		PlayDialogItemView rowView;
		// A recycled view of another class is replaced, so the cast below never fails.
		if (convertView == null
				|| !(convertView instanceof PlayDialogItemView)) {
			rowView = new PlayDialogItemView(context);
		} else {
			rowView = (PlayDialogItemView) convertView;
		}

		// 填充数据
		rowView.bind(song);

		return rowView;
	}
}
