/*
 * Row in the play dialog list showing one song's name and singer. bind marks the song whose id
 * equals MyApplication.prefs.getCurrentSongId() with the playing colours and icon, and gives every
 * other song the normal list colours.
 */
package com.pelsalor.android.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.domain.MusicDomain;

public final class PlayDialogItemView extends LinearLayout {

	private TextView name;
	private Context context;
	private TextView singer;
	private ImageView playingIcon;

	public PlayDialogItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.play_dialog_adapter_item, null);
		this.name = (TextView) view.findViewById(R.id.mine_song_name);
		this.singer = (TextView) view.findViewById(R.id.mine_singer_msg);
		playingIcon = (ImageView) view.findViewById(R.id.play_dialog_current);
		this.addView(view);
	}

	/**
	 * Both branches set text colours and icon visibility, so a recycled row does not keep the look
	 * of the song it showed before; if a colour list fails to load, the text keeps its current
	 * colours.
	 */
	@SuppressLint("ResourceAsColor")
	public final void bind(MusicDomain song) {
		this.name.setText(song.getSongName());
		this.singer.setText(song.getSingerName());
		if (MyApplication.prefs.getCurrentSongId().equals(song.getSongId())) {
			ColorStateList colorList = this.context.getResources()
					.getColorStateList(R.color.music_play_status_text);
			if (null != colorList) {
				this.name.setTextColor(colorList);
				this.singer.setTextColor(colorList);
			}
			playingIcon.setVisibility(View.VISIBLE);
		} else {
			ColorStateList colorList = this.context
					.getResources()
					.getColorStateList(
							R.color.listview_item_textview_song_background);
			ColorStateList colorListSinger = this.context
					.getResources()
					.getColorStateList(
							R.color.listview_item_textview_singer_background);
			if (null != colorListSinger && null != colorList) {
				this.name.setTextColor(colorList);
				this.singer.setTextColor(colorListSinger);
			}
			// INVISIBLE rather than GONE, so the icon keeps its space and the text does not shift
			// between playing and idle rows.
			playingIcon.setVisibility(View.INVISIBLE);
		}
	}
}
