/*
 * Row for one song in search results, numbered from one, with download, collect and share buttons.
 * bind highlights the search text in the song and singer names. It marks the song whose id equals
 * MyApplication.prefs.getCurrentSongId() with a playing icon instead of its number. It also sets
 * the collect and download icons from database lookups made on every bind. Button clicks go to the
 * MusicActionListener of the latest bind, with the song bound last.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.MusicActionListener;

import java.util.List;

public final class SearchSongItemView extends LinearLayout implements
		View.OnClickListener {

	private TextView number;
	private TextView title;
	private TextView singer;
	private ImageButton download;
	private ImageButton collect;
	private ImageButton share;
	private MusicSongDomain song;
	private Context context;
	private MusicActionListener listener;
	private ImageView playingIcon;

	public SearchSongItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.mine_download_adapter_item, null);
		this.number = (TextView) view.findViewById(R.id.song_item_number);
		this.title = (TextView) view.findViewById(R.id.mine_song_name);
		this.singer = (TextView) view.findViewById(R.id.mine_singer_msg);
		// The layout's ids do not match the roles here: mine_collect_iv is the download button,
		// mine_share_iv collect and mine_delete_iv share; onClick maps ids the same way.
		this.download = (ImageButton) view.findViewById(R.id.mine_collect_iv);
		this.download.setImageResource(R.drawable.ic_download);
		this.collect = (ImageButton) view.findViewById(R.id.mine_share_iv);
		this.collect.setImageResource(R.drawable.ic_collect);
		this.share = (ImageButton) view.findViewById(R.id.mine_delete_iv);
		this.share.setImageResource(R.drawable.ic_share);
		playingIcon = (ImageView) view.findViewById(R.id.play_current_song);
		this.addView(view);
	}

	public final void bind(MusicSongDomain song, int number,
			MusicActionListener listener, String s) {
		this.song = song;
		this.listener = listener;
		// number is the zero-based position; the int sum runs before the string join, so position
		// 4 shows "5".
		this.number.setText(number + 1 + "");
		// highlight the search keyword literally
		String str = song.getSongName().replace(s,
				"<font color='#1a81be'>" + s + "</font>");
		String str1 = song.getSingerName().replace(s,
				"<font color='#1a81be'>" + s + "</font>");
		// Both names are highlighted with the same search text, so a match in either one is
		// coloured.
		this.title.setText(Html.fromHtml(str));
		this.singer.setText(Html.fromHtml(str1));
		this.collect.setOnClickListener(this);
		this.share.setOnClickListener(this);
		
		this.collect.setImageResource(R.drawable.ic_collect);
		this.download.setImageResource(R.drawable.ic_download);
		this.download.setOnClickListener(this);
		
		if (MyApplication.prefs.getCurrentSongId().equals(song.getSongId())) {
			ColorStateList colorList = this.context.getResources()
					.getColorStateList(R.color.music_play_status_text);
			if (null != colorList) {
				this.title.setTextColor(colorList);
				this.singer.setTextColor(colorList);
			}
			// The playing row hides its number and shows the playing icon in its place.
			this.number.setVisibility(View.GONE);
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
			// If either colour list fails to load, the text keeps its previous colours.
			if (null != colorListSinger && null != colorList) {
				this.title.setTextColor(colorList);
				this.singer.setTextColor(colorListSinger);
			}
			this.number.setVisibility(View.VISIBLE);
			playingIcon.setVisibility(View.GONE);
		}
		
		// Collect state comes from CollectDao when the user name is "default" and from
		// IsCollectDao otherwise; any non-null, non-empty result for this song id shows
		// ic_collect_true.
		if (MyApplication.prefs.getUserName().equals("default")) {
			CollectDao pcDao = new CollectDao(this.context);
			List collects = pcDao.findBySongId(song.getSongId());
			if (collects!=null && collects.size()>0) {
				this.collect.setImageResource(R.drawable.ic_collect_true);
			} else {
				this.collect.setImageResource(R.drawable.ic_collect);
			}
		} else {
			IsCollectDao pcDao = new IsCollectDao(this.context);
			List isCollects = pcDao.findBySongId(song.getSongId());
			if (isCollects!=null && isCollects.size()>0) {
				this.collect.setImageResource(R.drawable.ic_collect_true);
			} else {
				this.collect.setImageResource(R.drawable.ic_collect);
			}
		}
		
		// Downloaded state is looked up by song id on every bind; a non-empty list shows
		// ic_download_true.
		DownloadDao pdDao = new DownloadDao(this.context);
		List downloads = pdDao.findBySongId(song.getSongId());
		if (downloads!=null && downloads.size()>0) {
			this.download.setImageResource(R.drawable.ic_download_true);
		} else {
			this.download.setImageResource(R.drawable.ic_download);
		}
	}

	/**
	 * Each id maps to its button's role as set up in the constructor: download, collect, share; a
	 * null listener ignores all clicks.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_collect_iv:
			if (this.listener != null) {
				this.listener.onMusicDownloaded(this.song);
			}
			break;
		case R.id.mine_share_iv:
			if (this.listener != null) {
				this.listener.onMusicFavored(this.song);
			}
			break;
		case R.id.mine_delete_iv:
			if (this.listener != null) {
				this.listener.onMusicShared(this.song);
			}
			break;
		}
	}
}
