/*
 * Builds one album grid cell from an inflated layout whose cover area is sized to
 * AppState.gridCellWidth. bind fills the cell with a HotAlbum's name and cover. Covers come from
 * the shared AppState.albumCoverCache. On a miss, an AlbumImageLoader runs with a
 * HotAlbumImageCallback that writes back into imageView and the cache. Cells are reused: bind
 * resets the placeholder and tag on every call, and onClick forwards taps with the album bound
 * last.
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
import com.pelsalor.android.domain.HotAlbum;
import com.pelsalor.android.util.AlbumImageLoader;
import com.pelsalor.android.listener.TrackListener;

/**
 * Album cell with a cover, title and play button. The cover reports onChartSelected and the play
 * button onChartPlayed to the TrackListener.
 */
public final class HotAlbumItemView extends LinearLayout implements View.OnClickListener
{
	private HotAlbum albumData;
	private TrackListener listener;

	private Context context;

	/**
	 * Package-private so HotAlbumImageCallback can read the tag and set the bitmap on this same
	 * view.
	 */
	ImageView imageView;
	private ImageView playButton;
	private TextView titleText;
	private RelativeLayout contentLayout;
	private RelativeLayout coverLayout;

	public HotAlbumItemView(Context context)
	{
		super(context);
		this.context = context;
		// Inflated with a null parent, so the root gets MATCH_PARENT params set by hand on the
		// next lines.
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_music_album_list_item, null);
		RelativeLayout.LayoutParams localLayoutParams0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		localView.setLayoutParams(localLayoutParams0);
		// 顶部图片 高度固定
		contentLayout = ((RelativeLayout) localView
				.findViewById(R.id.music_album_item_relativelayout));

		// contentLayout and coverLayout each become a square of AppState.gridCellWidth pixels per
		// side, so that value must be set before cells are built. A value of 0 gives an empty
		// square.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth);
		contentLayout.setLayoutParams(localLayoutParams);
		coverLayout = ((RelativeLayout) localView
				.findViewById(R.id.music_album_item_relativelayout_cover));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth);
		coverLayout.setLayoutParams(localLayoutParams1);
		imageView = ((ImageView) localView.findViewById(R.id.music_album_item_image));
		playButton = ((ImageView) localView.findViewById(R.id.music_album_item_play));
		titleText = ((TextView) localView.findViewById(R.id.music_album_item_title));


		this.addView(localView);
	}

	/** 绑定数据 */
	public final void bind(HotAlbum paramHotAlbum,
			TrackListener paramTrackListener)
	{
		// Both values stay until the next bind. onClick reports whatever was bound last, and a
		// null listener makes taps do nothing.
		this.albumData = paramHotAlbum;
		this.listener = paramTrackListener;

		// 专辑名
		this.titleText.setText(paramHotAlbum.getAlbumName());

		// The same listener object, this, serves both the play button and the cover; onClick tells
		// them apart by view id.
		this.playButton.setOnClickListener(this);

		this.coverLayout.setOnClickListener(this);

		// 专辑头图
		String str = paramHotAlbum.getAlbumCover();
		// This is a plain replace, not a regex. The cache key, the tag and the download all use
		// the rewritten URL.
		if (str != null)
			str = str.replace("s100_", "s300_");

		// 显示图片 给默认
		imageView.setImageResource(R.drawable.home_gridview_default);
		// The tag marks the URL this view wants, none included. HotAlbumImageCallback applies
		// its bitmap only if the tag is still this string.
		imageView.setTag(str);
		// A null or empty cover skips both the cache and the loader, and the else branch keeps the
		// placeholder. Example: a cover ending in a_s100_b.jpg is looked up and fetched as
		// a_s300_b.jpg.
		if (str != null && !str.equals("")) {
			// A hit in AppState.albumCoverCache shows the bitmap at once and starts no task.
			Bitmap b = (Bitmap) AppState.albumCoverCache.get(str);
			if (b != null){
				imageView.setImageBitmap(b);
			}else {
				// When MyApplication.enabled is false, no download starts and the placeholder
				// stays.
				if (MyApplication.enabled)
					new AlbumImageLoader(new HotAlbumImageCallback(this,str),context).execute(str);
			}
		}
		else
			imageView.setImageResource(R.drawable.home_gridview_default);
	}

	/** 对外引用 */
	@Override
	public final void onClick(View v)
	{
		// Ids other than the cover layout and the play button fall to default and are ignored. The
		// cover tap is caught on coverLayout, which bind registers, not on imageView.
		switch (v.getId())
		{
		default:
			break;
		case R.id.music_album_item_relativelayout_cover:
			if (this.listener != null)
				listener.onChartSelected(albumData);
			break;
		case R.id.music_album_item_play:
			if (this.listener != null)
				listener.onChartPlayed(albumData);
			break;
		}
	}
}
