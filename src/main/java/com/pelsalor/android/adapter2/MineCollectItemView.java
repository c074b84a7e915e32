/*
 * Row for the collected-songs list. The constructor inflates the shared download-item layout and
 * makes a DownloadDao. bind reads the song, the download table, AppState and the current song from
 * prefs to choose the icons, the colours and which controls show. Taps go to the SongListener from
 * the latest bind, and AppState.collectListMode decides between selection mode and normal mode.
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
import com.pelsalor.android.database.DownloadDao;
import com.pelsalor.android.domain.MusicSongDomain;
import com.pelsalor.android.listener.SongListener;

import java.util.List;

/**
 * Row in the collected-songs list. AppState.collectListMode 0 shows selection checkboxes. Any other
 * value shows the number, the share and delete buttons, and the playing marker.
 */
public final class MineCollectItemView extends LinearLayout implements View.OnClickListener
{
	private MusicSongDomain songData;
	private SongListener listener;

	private Context context;

	private TextView songNameText;
    private TextView singerText;
    private ImageButton shareButton;
    private ImageButton deleteButton;
    private ImageButton downloadButton;
    private CheckBox checkBox;
    private TextView numberText;
    private ImageView playingIcon;
	/**
	 * Made once per row view and queried on every bind.
	 */
	private DownloadDao downloadDao;

	public MineCollectItemView(Context context)
	{
		super(context);
		this.context = context;
		downloadDao = new DownloadDao(this.context);
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.mine_download_adapter_item, null);

		songNameText = (TextView)localView.findViewById(R.id.mine_song_name);
		singerText = (TextView)localView.findViewById(R.id.mine_singer_msg);
		shareButton = (ImageButton)localView.findViewById(R.id.mine_share_iv);
		deleteButton = (ImageButton)localView.findViewById(R.id.mine_delete_iv);
		downloadButton = (ImageButton)localView.findViewById(R.id.mine_collect_iv);
		// In this row the mine_collect_iv button serves as the download button.
		downloadButton.setImageResource(R.drawable.ic_download);
		
		checkBox = (CheckBox)localView.findViewById(R.id.mine_edit_checkbox);
		numberText = (TextView)localView.findViewById(R.id.song_item_number);
		playingIcon = (ImageView)localView.findViewById(R.id.play_current_song);
		// Hidden until bind decides the mode.
		checkBox.setVisibility(View.GONE);
		this.addView(localView);
	}

	/** 绑定数据 */
	public final void bind(MusicSongDomain paramMusicSongDomain, int position,
			SongListener paramSongListener)
	{
		this.songData = paramMusicSongDomain;
		this.listener = paramSongListener;

		this.songNameText.setText(paramMusicSongDomain.getSongName());
		this.singerText.setText(paramMusicSongDomain.getSingerName());
		// Shows the position exactly as passed, so position 3 prints "3". The caller picks the
		// numbering base.
		numberText.setText(position+"");
		//判断是否在已下载队列中
		List domains = downloadDao.findBySongId(paramMusicSongDomain.getSongId());
		if (domains != null && domains.size() > 0) {
			downloadButton.setImageResource(R.drawable.ic_download_true);
		}else {
			downloadButton.setImageResource(R.drawable.ic_download);
			downloadButton.setOnClickListener(this);
		}
		// The checked state comes from AppState.selectedCollectIds. It is set both ways on every bind
		// because row views are reused.
		if (AppState.collectListMode == 0) {
			checkBox.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.GONE);
			playingIcon.setVisibility(View.GONE);
			ColorStateList colorSingerName = context.getResources().getColorStateList(R.color.listview_item_textview_song_background);
			ColorStateList colorState = context.getResources().getColorStateList(R.color.listview_item_textview_singer_background);
			// These are the same song and singer colour lists as the normal non-playing row, so
			// selection mode never shows the playing colour.
			if(colorState !=null && colorSingerName!=null)
			{
				songNameText.setTextColor(colorSingerName);
				singerText.setTextColor(colorState);
			}
			
			//判断是否选中
			if (AppState.selectedCollectIds.contains(paramMusicSongDomain.getSongId())) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
		} else {
			// In normal mode the share and delete taps become active, and the row shows either its
			// number or the playing icon, depending on the current song.
			checkBox.setVisibility(View.GONE);
			
			shareButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			
			// getCurrentSongId must not be null. When it equals this song's id, both texts take
			// music_play_status_text and the number is swapped for the playing icon.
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
				// Any other song gets the default colours and its number back, undoing what a
				// reused playing row had set.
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
		// Delete reports onSongRemoved, share reports onSongShared and the download button reports
		// onSongDownloaded. Nothing is reported without a listener.
		switch (v.getId())
		{
		case R.id.mine_delete_iv:
			if (this.listener != null){
				listener.onSongRemoved(songData);
			}
			break;
		case R.id.mine_share_iv:
			if (this.listener != null){
				listener.onSongShared(songData);
			}
			break;
		// In this row the id belongs to the download button, so the tap is reported as a download.
		case R.id.mine_collect_iv:
			if (this.listener != null)
				listener.onSongDownloaded(songData);
			break;
		}
	}
	
}
