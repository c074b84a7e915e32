/*
 * Row of the now-playing list. The constructor fixes the row at 60dp high and the singer cover
 * frame at 50dp square, offset 15dp from the left and 5dp from the top. bind shows the current
 * song (id equal to MyApplication.prefs.getCurrentSongId()) in white on a pressed background with
 * its singer cover. That cover is taken from AppState.singerCoverCache or fetched by
 * AsyncCoverLoader. Other songs get the list colours, a plain background and no cover frame.
 * PlaySongCoverCallback reads the package-visible cover field and its tag to deliver a fetched
 * image.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.util.AsyncCoverLoader;
import com.pelsalor.android.util.DensityUtil;

public final class PlaySongListItemView extends LinearLayout {

	private TextView name, singer;
	private RelativeLayout background, singerLayout;
	Context context;
	/**
	 * Package-visible because PlaySongCoverCallback sets its bitmap and reads its tag.
	 */
	ImageView cover;

	public PlaySongListItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.activity_play_song_list_item, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this.context, 60.0f)));
		this.background = (RelativeLayout) view
				.findViewById(R.id.play_view_background);
		this.singerLayout = (RelativeLayout) view
				.findViewById(R.id.play_list_item_singer_rl);
		RelativeLayout.LayoutParams tempLP = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(this.context, 50.0f),
				DensityUtil.dipToPx(this.context, 50.0f));
		tempLP.setMargins(DensityUtil.dipToPx(this.context, 15),
				DensityUtil.dipToPx(this.context, 5), 0, 0);
		this.singerLayout.setLayoutParams(tempLP);
		this.cover = (ImageView) view.findViewById(R.id.play_list_item_singer_cover);
		this.name = (TextView) view.findViewById(R.id.play_song_list_item_name);
		this.singer = (TextView) view
				.findViewById(R.id.play_song_list_item_singer);
		
		this.addView(view);
	}

	public final void bind(MusicDomain song) {
		this.name.setText(song.getSongName());
		this.singer.setText(song.getSingerName());
		// Only the playing row shows a cover, so at most this one row per bind starts a download.
		if (MyApplication.prefs.getCurrentSongId().equals(song.getSongId())) {
			this.name.setTextColor(context.getResources().getColor(R.color.white));
			this.singer.setTextColor(context.getResources().getColor(R.color.white));
			singerLayout.setVisibility(View.VISIBLE);
			String albumCover = song.getSingerCover();
			// The tag lets PlaySongCoverCallback ignore results for a URL this row no longer
			// shows, none included.
			this.cover.setTag(albumCover);
			if (albumCover != null && !albumCover.equals("")) {
				Bitmap bitmap = (Bitmap) AppState.singerCoverCache.get(albumCover);
				if (bitmap != null) {
					cover.setImageBitmap(bitmap);
				} else if (MyApplication.enabled) {
					PlaySongCoverCallback callback = new PlaySongCoverCallback(this,  albumCover);
					AsyncCoverLoader downloader = new AsyncCoverLoader(callback, context);
					downloader.execute(albumCover);
				}
			} else {
				this.cover.setImageResource(R.drawable.player_default);
			}
			background
					.setBackgroundResource(R.drawable.playing_listview_press);
		} else {
			// Idle rows use the playing-list colour lists; if either fails to load, the text keeps
			// its current colours.
			ColorStateList colorList = this.context.getResources()
					.getColorStateList(
							R.color.listview_playing_textview_song_background);
			ColorStateList colorListSinger = this.context
					.getResources()
					.getColorStateList(
							R.color.listview_playing_textview_singer_background);
			if (null != colorListSinger && null != colorList) {
				this.name.setTextColor(colorList);
				this.singer.setTextColor(colorListSinger);
			}
			// GONE removes the cover frame from layout, so idle rows show text only.
			singerLayout.setVisibility(View.GONE);
			background
					.setBackgroundResource(R.drawable.playing_listview_background);
		}
	}
}
