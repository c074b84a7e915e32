/*
 * Row for the downloaded-songs list. bind fills the name, singer and number, looks up whether the
 * song is collected to pick the collect icon, and then uses AppState.downloadListMode to choose
 * between selection checkboxes and normal controls. Share, delete and collect taps go to the
 * SongActionListener from the latest bind, and they are dropped when there is no listener.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.SongActionListener;

import java.util.List;

/**
 * Row in the downloaded-songs list, built from the same layout as MineCollectItemView. The view at
 * mine_collect_iv shows the collect state. The layout switches on AppState.downloadListMode.
 */
public final class MineDownloadItemView extends LinearLayout implements View.OnClickListener
{
	private MusicSongDomain songData;
	private SongActionListener listener;

	private Context context;

	private TextView songNameText;
    private TextView singerText;
    private ImageButton shareButton;
    private ImageButton deleteButton;
    /**
     * Only bind sets this view's icon and click listener.
     */
    private ImageView collectImage;
    private CheckBox checkBox;
    private TextView numberText;
    private ImageView playingIcon;

	public MineDownloadItemView(Context context)
	{
		super(context);
		this.context = context;
		
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.mine_download_adapter_item, null);

		songNameText = (TextView)localView.findViewById(R.id.mine_song_name);
		singerText = (TextView)localView.findViewById(R.id.mine_singer_msg);
		shareButton = (ImageButton)localView.findViewById(R.id.mine_share_iv);
		deleteButton = (ImageButton)localView.findViewById(R.id.mine_delete_iv);
		collectImage = (ImageView)localView.findViewById(R.id.mine_collect_iv);
		
		checkBox = (CheckBox)localView.findViewById(R.id.mine_edit_checkbox);
		numberText = (TextView)localView.findViewById(R.id.song_item_number);
		playingIcon = (ImageView)localView.findViewById(R.id.play_current_song);
		// Hidden until bind picks the mode.
		checkBox.setVisibility(View.GONE);
		this.addView(localView);
	}

	/** 绑定数据 */
	public final void bind(MusicSongDomain paramMusicSongDomain, int position,
			SongActionListener paramSongActionListener)
	{
		this.songData = paramMusicSongDomain;
		this.listener = paramSongActionListener;

		// The position is shown as passed, so 5 prints "5".
		numberText.setText(position+"");
		//判断是否在已收藏队列中
		this.songNameText.setText(paramMusicSongDomain.getSongName());
		this.singerText.setText(paramMusicSongDomain.getSingerName());
		// getUserName must not be null. If it is exactly "default", the collect state comes from
		// CollectDao, and otherwise from IsCollectDao. In either case a non-empty list for the
		// song id shows ic_collect_true, and an empty or null one shows ic_collect.
		if (MyApplication.prefs.getUserName().equals("default")) {
			// A new DAO is built on each bind in both branches.
			List domains = new CollectDao(context).findBySongId(paramMusicSongDomain.getSongId());
			if (domains != null && domains.size() > 0) {
				collectImage.setImageResource(R.drawable.ic_collect_true);
			}else {
				collectImage.setImageResource(R.drawable.ic_collect);
			}
		} else {
			List domains = new IsCollectDao(context).findBySongId(paramMusicSongDomain.getSongId());
			if (domains != null && domains.size() > 0) {
				collectImage.setImageResource(R.drawable.ic_collect_true);
			}else {
				collectImage.setImageResource(R.drawable.ic_collect);
			}
		}
		
		
		// With downloadListMode 0, the checkbox is shown and the number and playing icon are hidden. The
		// checked state comes from AppState.selectedDownloadIds and is set both ways every bind, because
		// views are reused.
		if (AppState.downloadListMode == 0) {
			checkBox.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.GONE);
			playingIcon.setVisibility(View.GONE);
			ColorStateList colorSingerName = context.getResources().getColorStateList(R.color.listview_item_textview_song_background);
			ColorStateList colorState = context.getResources().getColorStateList(R.color.listview_item_textview_singer_background);
			if(colorState !=null && colorSingerName!=null)
			{
				songNameText.setTextColor(colorSingerName);
				singerText.setTextColor(colorState);
			}
			
			//判断是否选中
			if (AppState.selectedDownloadIds.contains(paramMusicSongDomain.getSongId())) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
		} else {
			// In normal mode the share, collect and delete taps become active, and the row shows
			// its number or the playing icon.
			checkBox.setVisibility(View.GONE);
			
			
			shareButton.setOnClickListener(this);
			collectImage.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			
			// getCurrentSongId must not be null. A match gives both texts the playing colour and
			// swaps the number for the playing icon.
			if (MyApplication.prefs.getCurrentSongId().equals(paramMusicSongDomain.getSongId()) )
			{
				ColorStateList colorState = context.getResources().getColorStateList(R.color.music_play_status_text);
				if(colorState !=null)
				{
					songNameText.setTextColor(colorState);
					singerText.setTextColor(colorState);
				}
			
				numberText.setVisibility(View.GONE);
				playingIcon.setVisibility(View.VISIBLE);
			}
			else 
			{
				// Other songs get the default colours and their number back, which resets a reused
				// row that last showed the playing song.
				ColorStateList colorSingerName = context.getResources().getColorStateList(R.color.listview_item_textview_song_background);
				ColorStateList colorState = context.getResources().getColorStateList(R.color.listview_item_textview_singer_background);
				if(colorState !=null && colorSingerName!=null)
				{
					songNameText.setTextColor(colorSingerName);
					singerText.setTextColor(colorState);
				}
			
				numberText.setVisibility(View.VISIBLE);
				playingIcon.setVisibility(View.GONE);
			}
			
		}
	}

	/** 对外引用 */
	@Override
	public final void onClick(View v) {
		// Share reports onSongShared and delete reports onSongDeleted, each with the song from the
		// latest bind.
		switch (v.getId())
		{
		case R.id.mine_share_iv:
			if (this.listener != null){
				listener.onSongShared(songData);
			}
			break;
		case R.id.mine_delete_iv:
			if (this.listener != null){
				listener.onSongDeleted(songData);
			}
			break;
		// The collect tap reports onSongAdded whatever icon is shown, and the listener decides
		// what follows.
		case R.id.mine_collect_iv:
			if (this.listener != null)
				listener.onSongAdded(songData);
			break;
		}
	}
	
}
