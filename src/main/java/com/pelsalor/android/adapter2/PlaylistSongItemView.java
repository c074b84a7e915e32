/*
 * Builds a song row with a number, name, singer, playing marker, and download, collect, share and
 * more buttons; bind fills it for one MusicDomain. bind styles the row as playing when the song id
 * equals MyApplication.prefs' current song id. On every call it also queries the database:
 * CollectDao when the user name is "default", IsCollectDao otherwise, for the collect icon, and
 * DownloadDao for the download icon. onClick turns button taps into RadioListener calls carrying
 * the song bound last.
 */
package com.pelsalor.android.adapter2;

import android.annotation.SuppressLint;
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
import com.pelsalor.android.domain.MusicDomain;
import com.pelsalor.android.listener.RadioListener;

import java.util.List;

/**
 * @describe 我的 收藏 及 下载 中的item  
 */
public final class PlaylistSongItemView extends LinearLayout implements View.OnClickListener{
	
	private Context	context;
	private TextView numberText;
	private TextView songNameText;
	private TextView singerText;
	private ImageView playingIcon;
	private ImageButton collectButton;
	private ImageButton shareButton;
	private ImageButton moreButton;
	private ImageButton downloadButton;
	private MusicDomain currentSong;
	private RadioListener listener;

	public PlaylistSongItemView(Context context) {
		super(context);
		this.context = context;
		// The inflated view is added as it is, with no layout params set here.
		View view = LayoutInflater.from(this.context).inflate(R.layout.mine_download_adapter_item, null);
		numberText 		= (TextView) view.findViewById(R.id.song_item_number);
	    songNameText 	= (TextView) view.findViewById(R.id.mine_song_name);
	    singerText 		= (TextView) view.findViewById(R.id.mine_singer_msg);
	    // Field roles and layout ids differ: downloadButton sits on mine_collect_iv, collectButton
	    // on mine_share_iv and shareButton on mine_delete_iv. onClick dispatches on these ids.
	    downloadButton   = (ImageButton) view.findViewById(R.id.mine_collect_iv);
		downloadButton.setImageResource(R.drawable.ic_download);
		collectButton 	= (ImageButton) view.findViewById(R.id.mine_share_iv);
		collectButton.setImageResource(R.drawable.ic_collect);
	    shareButton 		= (ImageButton) view.findViewById(R.id.mine_delete_iv);
	    moreButton    = (ImageButton) view.findViewById(R.id.mine_more_btn);
	    shareButton.setImageResource(R.drawable.ic_share);
	    playingIcon 	= (ImageView) view.findViewById(R.id.play_current_song);
	    addView(view);
	}

	@SuppressLint("ResourceAsColor")
	public final void bind(MusicDomain song, int position, RadioListener listener) {
		currentSong = song;
		this.listener = listener;
		// The position is shown exactly as passed, with no offset added, so the caller chooses 0-
		// or 1-based numbering.
		numberText.setText(""+position);
		songNameText.setText(song.getSongName());
		singerText.setText(song.getSingerName());
		// The download button is not wired here. It gets this listener further down, and only when
		// the song has no download record.
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		// getCurrentSongId() is dereferenced, so it must not return null. A song whose id is null
		// never matches.
		if (MyApplication.prefs.getCurrentSongId().equals(song.getSongId())) {
			// While playing, name and singer share one color list, the number is hidden and the
			// playing icon is shown.
			ColorStateList playingitem_textview_green = context.getResources().getColorStateList(R.color.music_play_status_text);
			if (playingitem_textview_green != null) {
				songNameText.setTextColor(playingitem_textview_green);
				singerText  .setTextColor(playingitem_textview_green);
			}
			numberText .setVisibility(View.GONE);
			playingIcon.setVisibility(View.VISIBLE);
		} else {
			// This branch restores the normal colors and the number. Reused rows need it, or a row
			// that last showed the playing song would keep that style.
			ColorStateList lltext_song = context.getResources().getColorStateList(R.color.listview_item_textview_song_background);
			ColorStateList lltext_singer= context.getResources().getColorStateList(R.color.listview_item_textview_singer_background);
			if (lltext_singer != null && lltext_song != null) {
				songNameText.setTextColor(lltext_song);
				singerText.setTextColor(lltext_singer);
			}
			numberText.setVisibility(View.VISIBLE);
			playingIcon.setVisibility(View.GONE);
		}
		// Either DAO's result is read the same way: any matching row means collected, and a null
		// or empty list means not collected.
		if (MyApplication.prefs.getUserName().equals("default")) {
			CollectDao ad = new CollectDao(context);
			List<?> collects = ad.findBySongId(song.getSongId());
			if (collects == null || collects.size()<=0)
				collectButton.setImageResource(R.drawable.ic_collect);
			else
				collectButton.setImageResource(R.drawable.ic_collect_true);
		}else{
			IsCollectDao dd = new IsCollectDao(context);
			List<?> collects = dd.findBySongId(song.getSongId());
			if (collects == null || collects.size()<=0)
				collectButton.setImageResource(R.drawable.ic_collect);
			else
				collectButton.setImageResource(R.drawable.ic_collect_true);
		}
		// Each bind creates a fresh DownloadDao and runs a query, so this happens once for every
		// row shown.
		DownloadDao ddd = new DownloadDao(context);
		List<?> downloads = ddd.findBySongId(song.getSongId());
		// Only a song without a download record gets the click listener on downloadButton; a
		// downloaded one shows ic_download_true.
		if (downloads == null || downloads.size()<=0){
			downloadButton.setImageResource(R.drawable.ic_download);
			downloadButton.setOnClickListener(this);
		}else
			downloadButton.setImageResource(R.drawable.ic_download_true);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_more_btn:
			// the more button triggers no listener call
			if (listener != null) {
				RadioListener moreListener = listener;
				MusicDomain moreSong = currentSong;
			}
			break;
		// mine_collect_iv holds downloadButton, so this is the download tap.
		case R.id.mine_collect_iv:
			if (listener != null)
				listener.onRadioDownloaded(currentSong);
			break;
		// mine_share_iv holds collectButton, so a collect tap is reported as onRadioFavored.
		case R.id.mine_share_iv:
			if (listener != null)
				listener.onRadioFavored(currentSong);
			break;
		// mine_delete_iv holds shareButton, so a share tap is reported as onRadioShared.
		case R.id.mine_delete_iv:
			if (listener != null)
				listener.onRadioShared(currentSong);
			break;

		default:
			break;
		}
	}
}
