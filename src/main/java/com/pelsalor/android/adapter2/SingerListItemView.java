/*
 * Row for one singer: a 60dp line with a 50dp square cover frame and the name. bind shows
 * player_default at once. It then takes the cover from AppState.singerCoverCache or, on a miss,
 * from an AsyncCoverLoader whose SingerCoverCallback crops it square, shows it and caches it.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.domain.Singer;
import com.pelsalor.android.util.AsyncCoverLoader;
import com.pelsalor.android.util.DensityUtil;

public final class SingerListItemView extends LinearLayout {

	private Singer singer;
	private TextView name;
	Context context;
	/**
	 * Package-visible so SingerCoverCallback can set the loaded image and read the tag.
	 */
	ImageView cover;

	public SingerListItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_music_list_item, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				DensityUtil.dipToPx(this.context, 60.0f)));
		RelativeLayout singer = (RelativeLayout) view
				.findViewById(R.id.music_list_item_singer);
		RelativeLayout.LayoutParams tempLP = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(this.context, 50.0f),
				DensityUtil.dipToPx(this.context, 50.0f));
		tempLP.setMargins(DensityUtil.dipToPx(this.context, 15f),
				DensityUtil.dipToPx(this.context, 5f), 0, 0);
		singer.setLayoutParams(tempLP);
		this.cover = (ImageView) view
				.findViewById(R.id.music_list_item_singer_cover);
		this.name = (TextView) view
				.findViewById(R.id.music_list_item_singer_name);
		this.addView(view);
	}

	public final void bind(Singer singer) {
		this.singer = singer;
		this.name.setText(singer.getSingerName());
		String albumCover = singer.getSingerCover();
		// Set before the lookup so a recycled row drops the previous singer's picture while the
		// new one loads.
		this.cover.setImageResource(R.drawable.player_default);
		// The tag records which URL this row now wants, none included; SingerCoverCallback drops
		// results for any other URL.
		this.cover.setTag(albumCover);
		if (albumCover != null && !albumCover.equals("")) {
			// With MyApplication.enabled off, the cache is not read either, so the row keeps the
			// player_default image set above.
			if (MyApplication.enabled) {
				Bitmap bitmap = (Bitmap) AppState.singerCoverCache.get(albumCover);
				if (bitmap != null) {
					cover.setImageBitmap(bitmap);
				} else {
					SingerCoverCallback callback = new SingerCoverCallback(this,  albumCover);
					AsyncCoverLoader downloader = new AsyncCoverLoader(callback,this.context);
					downloader.execute(albumCover);
				}
			}
		} else {
			// A null or empty cover URL never reaches the cache or the loader.
			this.cover.setImageResource(R.drawable.player_default);
		}
	}
}
