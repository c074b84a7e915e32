/*
 * Row for one song in a list, numbered from one, with download, collect and share buttons. bind
 * fills the names and marks the song whose id equals MyApplication.prefs.getCurrentSongId() with
 * playing colours and an icon in place of the number. It reads collect and download state from the
 * database on every bind. onClick passes the bound song to the MusicActionListener from the latest
 * bind.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.MusicActionListener;

import java.util.List;

public final class SongListItemView extends LinearLayout implements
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

	public SongListItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.mine_download_adapter_item, null);
		this.number = (TextView) view.findViewById(R.id.song_item_number);
		this.title = (TextView) view.findViewById(R.id.mine_song_name);
		this.singer = (TextView) view.findViewById(R.id.mine_singer_msg);
		// Field roles differ from the layout ids: the view with id mine_collect_iv serves as
		// download, mine_share_iv as collect and mine_delete_iv as share.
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
			MusicActionListener listener) {
		this.song = song;
		this.listener = listener;
		// The zero-based position plus one is summed before being joined to the empty string, so
		// position 0 shows "1".
		this.number.setText(number + 1 + "");
		this.title.setText(song.getSongName());
		this.singer.setText(song.getSingerName());
		this.collect.setOnClickListener(this);
		this.share.setOnClickListener(this);

		// Every branch sets both visibilities, and both colours when the lists load, so a recycled
		// row shows only the state of the bound song.
		if (MyApplication.prefs.getCurrentSongId().equals(song.getSongId())) {
			ColorStateList colorList = this.context.getResources()
					.getColorStateList(R.color.music_play_status_text);
			if (null != colorList) {
				this.title.setTextColor(colorList);
				this.singer.setTextColor(colorList);
			}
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
			if (null != colorListSinger && null != colorList) {
				this.title.setTextColor(colorList);
				this.singer.setTextColor(colorListSinger);
			}
			playingIcon.setVisibility(View.GONE);
			this.number.setVisibility(View.VISIBLE);
		}
		
		// Default icons first; the database checks below then choose the final icon for each
		// button.
		this.collect.setImageResource(R.drawable.ic_collect);
		this.download.setImageResource(R.drawable.ic_download);
		this.download.setOnClickListener(this);
		
		// Which table holds the collect state depends on the user name: "default" uses CollectDao,
		// any other name uses IsCollectDao; a non-null, non-empty result shows ic_collect_true.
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
		
		// One DownloadDao query per bind; a non-empty result marks the song as downloaded.
		DownloadDao pdDao = new DownloadDao(this.context);
		List downloads = pdDao.findBySongId(song.getSongId());
		if (downloads!=null && downloads.size()>0) {
			this.download.setImageResource(R.drawable.ic_download_true);
		} else {
			this.download.setImageResource(R.drawable.ic_download);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids resolve to roles as in the constructor: mine_collect_iv downloads, mine_share_iv
		// collects, mine_delete_iv shares; with no listener nothing happens.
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
