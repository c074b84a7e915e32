/*
 * Grid cell for the home list. The constructor inflates fragment_home_item and sizes its layers;
 * bind fills the title, the play button and the cover; clicks go to the PlaylistListener from the
 * latest bind. The cover URL is put in the image's tag before ImageLoader.display, and
 * HomeItemImageCallback checks that tag on delivery, so a cell rebound to another item ignores the
 * old image. Clicks before the first bind, or with a null listener, report nothing.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.domain.SongHome;
import com.pelsalor.android.image.ImageLoader;
import com.pelsalor.android.listener.PlaylistListener;

public final class HomeItemView extends LinearLayout implements View.OnClickListener
{
	private ImageLoader imageLoader;
	private SongHome item;
	private PlaylistListener listener;
	private int position;

	private Context context;

	/**
	 * Package-private because HomeItemImageCallback reads it to find the tagged image.
	 */
	ImageView imageView;
	private ImageView playButton;
	private TextView titleText;
	private RelativeLayout contentLayout;
	private RelativeLayout coverLayout;

	public HomeItemView(Context context)
	{
		super(context);
		this.context = context;
		// Inflated with a null parent, so the layout's own root params are dropped and must be set
		// by hand, MATCH_PARENT on both sides.
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_home_item, null);
		RelativeLayout.LayoutParams localLayoutParams0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		localView.setLayoutParams(localLayoutParams0);
		// 顶部图片 高度固定
		contentLayout = ((RelativeLayout) localView
				.findViewById(R.id.home_item_relativelayout));

		// Both cover layers are squares of AppState.gridCellWidth pixels per side, so every cell
		// gets the same cover size whatever the image is.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth);
		contentLayout.setLayoutParams(localLayoutParams);
		coverLayout = ((RelativeLayout) localView
				.findViewById(R.id.home_item_relativelayout_cover));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth);
		coverLayout.setLayoutParams(localLayoutParams1);
		imageView = ((ImageView) localView.findViewById(R.id.home_item_image));
		playButton = ((ImageView) localView.findViewById(R.id.home_item_play));
		titleText = ((TextView) localView.findViewById(R.id.home_item_title));

		this.addView(localView);
	}

	/** 绑定数据 */
	public final void bind(SongHome paramSongHome, PlaylistListener paramPlaylistListener, int position)
	{
		this.item = paramSongHome;
		this.listener = paramPlaylistListener;
		this.position = position;

		// 专辑名
		this.titleText.setText(paramSongHome.getTitle());
		// Positions 0 and 1 hide the play button. Every other position shows it and routes its
		// taps to onClick.
		if (position == 0){
			this.playButton.setVisibility(View.GONE);
		} else if (position == 1){
			this.playButton.setVisibility(View.GONE);
		} else {
			this.playButton.setVisibility(View.VISIBLE);
			this.playButton.setOnClickListener(this);
		}
		// The cover is clickable at every position.
		this.coverLayout.setOnClickListener(this);

		// 专辑头图
		String str = paramSongHome.getCover();
		// The tag holds the requested URL, and the callback applies a bitmap only when it matches.
		this.imageView.setTag(str);

		// One loader per view, created on the first bind and reused when the view is rebound.
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		// The placeholder goes up before the load, so a reused cell does not keep showing the
		// previous item's cover while it waits.
		imageView.setImageResource(R.drawable.home_gridview_default);
		if (imageLoader != null) {
			imageLoader.display(str, imageView, context,
					new HomeItemImageCallback(this), 0);
		}
	}


	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		// A cover tap passes the item and its position, while a play tap passes only the item.
		case R.id.home_item_relativelayout_cover:
			if (this.listener != null)
				listener.onPlaylistTypeSelected(item, position);
			break;
		case R.id.home_item_play:
			if (this.listener != null)
				listener.onPlaylistSelected(item);
			break;
		}

	}
}
