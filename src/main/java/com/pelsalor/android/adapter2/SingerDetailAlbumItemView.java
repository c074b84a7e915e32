/*
 * Builds an album cell on the same layout and sizing as HotAlbumItemView, but binds a
 * MusicAlbumDomain and reports taps to an AlbumActionListener. bind sets the name, keeps the play
 * button visible, rewrites the cover URL and shows the placeholder before trying the shared
 * AppState.albumCoverCache. On a miss, it starts an AlbumImageLoader whose
 * SingerDetailAlbumImageCallback fills imageView later. Both cell kinds key the cache by the same
 * rewritten URL, so a cover cached by one is reused by the other.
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
import com.pelsalor.android.domain.MusicAlbumDomain;
import com.pelsalor.android.util.AlbumImageLoader;
import com.pelsalor.android.listener.AlbumActionListener;

/**
 * Album cell using the same layout as HotAlbumItemView. The cover reports onPromoSelected
 * and the play button onPromoPlayed to the AlbumActionListener.
 */
public final class SingerDetailAlbumItemView extends LinearLayout implements View.OnClickListener
{
	private MusicAlbumDomain albumData;
	private AlbumActionListener listener;

	private Context context;

	/**
	 * Package-private so SingerDetailAlbumImageCallback can compare the tag and set the bitmap.
	 */
	ImageView imageView;
	private ImageView playButton;
	private TextView titleText;
	private RelativeLayout contentLayout;
	private RelativeLayout coverLayout;

	public SingerDetailAlbumItemView(Context context)
	{
		super(context);
		this.context = context;
		// Inflated with a null parent, so the root params are set explicitly.
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_music_album_list_item, null);
		RelativeLayout.LayoutParams localLayoutParams0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		localView.setLayoutParams(localLayoutParams0);
		// 顶部图片 高度固定
		contentLayout = ((RelativeLayout) localView
				.findViewById(R.id.music_album_item_relativelayout));

		// Both cover layers are squares of AppState.gridCellWidth pixels per side.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth);
		contentLayout.setLayoutParams(localLayoutParams);
		coverLayout = ((RelativeLayout) localView
				.findViewById(R.id.music_album_item_relativelayout_cover));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth);
		// A gridCellWidth of 0 would give both layers zero size, so it must be set before the
		// first cell is built.
		coverLayout.setLayoutParams(localLayoutParams1);
		imageView = ((ImageView) localView.findViewById(R.id.music_album_item_image));
		playButton = ((ImageView) localView.findViewById(R.id.music_album_item_play));
		titleText = ((TextView) localView.findViewById(R.id.music_album_item_title));


		this.addView(localView);
	}

	/**绑定数据*/
	public final void bind(MusicAlbumDomain paramMusicAlbumDomain,
			AlbumActionListener paramAlbumActionListener) {
		// Kept until the next bind; onClick reports these, and a null listener silences taps.
		this.albumData = paramMusicAlbumDomain;
		this.listener = paramAlbumActionListener;

		// 专辑名
		this.titleText.setText(paramMusicAlbumDomain.getAlbumName());

		// The play button is forced visible on every bind, so a reused view always shows it.
		this.playButton.setVisibility(View.VISIBLE);
		// this handles taps on both the play button and the cover; onClick separates them by id.
		this.playButton.setOnClickListener(this);

		this.coverLayout.setOnClickListener(this);

		// 专辑头图
		String str = paramMusicAlbumDomain.getAlbumCover();
		// This is a plain replace. The cache key, the tag and the download all use the rewritten
		// URL.
		if (str != null)
			str = str.replace("s100_", "s300_");

		// 显示图片 给默认
		imageView.setImageResource(R.drawable.home_gridview_default);
		// SingerDetailAlbumImageCallback applies its bitmap only while this tag, none included, is
		// unchanged.
		imageView.setTag(str);
		// Null or empty covers skip cache and loader, and the else branch keeps the placeholder.
		// Example: a_s100_b.jpg becomes a_s300_b.jpg before the lookup.
		if (str != null && !str.equals("")) {
			// A cache hit shows the bitmap without starting a task.
			Bitmap b = (Bitmap) AppState.albumCoverCache.get(str);
			if (b != null){
				imageView.setImageBitmap(b);
			}else {
				// With MyApplication.enabled false, no download starts and the placeholder
				// remains.
				if (MyApplication.enabled)
					new AlbumImageLoader(new SingerDetailAlbumImageCallback(this, str),context).execute(str);
			}
		}
		else
			imageView.setImageResource(R.drawable.home_gridview_default);
	}

	/**对外引用*/
	@Override
	public final void onClick(View paramView) {
		// Taps from any other view id reach default and do nothing. The cover tap arrives through
		// coverLayout, not imageView.
		switch (paramView.getId())
		{
		default:
			break;
		case R.id.music_album_item_relativelayout_cover:
			if (this.listener != null)
				listener.onPromoSelected(albumData);
			break;
		case R.id.music_album_item_play:
			if (this.listener != null)
				listener.onPromoPlayed(albumData);
			break;
		}
		
	}
}
