/*
 * Turns the downloaded songs into numbered MineDownloadItemView rows. A recycled row is reused
 * only when it has that class. Each row gets its song, its one-based number and the shared
 * SongActionListener.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelsalor.android.adapter2.MineDownloadItemView;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.SongActionListener;

import java.util.List;

/**
 * 
 * 下载列表适配器
 */
public final class DownloadListAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * The same listener goes to every row, together with that row's song.
	 */
	private SongActionListener callback;

	public DownloadListAdapter(final Context context, final List items,
			final SongActionListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so getView never sees it.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		// A null list gives the boxed position instead of an item.
		return items != null ? items.get(position) : Integer
				.valueOf(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are positions and move when songs are added or removed.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		// Requires non-null items holding MusicSongDomain; with a null list getCount returns 0, so
		// this is not reached.
		MusicSongDomain ms = (MusicSongDomain) items
				.get(position);
		MineDownloadItemView rowView;
		// Any other recycled view is replaced by a new MineDownloadItemView. The bind below passes
		// position + 1, so numbering starts at 1.
		if (convertView == null
				|| !(convertView instanceof MineDownloadItemView)) {
			rowView = new MineDownloadItemView(context);
		} else {
			rowView = (MineDownloadItemView) convertView;
		}

		// 填充数据
		rowView.bind(ms, position + 1, callback);

		return rowView;
	}
	
}
