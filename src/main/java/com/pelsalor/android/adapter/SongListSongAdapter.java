package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.MineDownloadItemView2;
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.listener.RadioListener;

import java.util.List;

/**
 * Song list or album: one MineDownloadItemView2 row per MusicDomain.
 */
public final class SongListSongAdapter extends BaseAdapter {

	private List items;

	private Context context;

	private RadioListener callback;

	public SongListSongAdapter(List items, Context context,
			RadioListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		MusicDomain item = (MusicDomain) items.get(position);
		MineDownloadItemView2 rowView;
		// A recycled view that is not a MineDownloadItemView2 is replaced before bind.
		if (convertView == null
				|| !(convertView instanceof MineDownloadItemView2)) {
			rowView = new MineDownloadItemView2(context);
		} else {
			rowView = (MineDownloadItemView2) convertView;
		}
		// The row shows the number as passed, so it is one-based here.
		rowView.bind(item, position + 1, callback);

		return rowView;
	}
}
