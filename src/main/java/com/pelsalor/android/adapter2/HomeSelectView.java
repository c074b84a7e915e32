/*
 * Fixed-width cell for recommended albums. The constructor inflates fragment_home_select and sizes
 * it from the screen width, and bind shows the album and singer names and starts a cover load. The
 * rewritten cover URL is stored as the image tag, and HomeSelectImageCallback applies a bitmap
 * only while that tag still matches, so rebinding a reused cell drops stale loads.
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
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.image.ImageLoader;

public final class HomeSelectView extends LinearLayout 
{
	private ImageLoader imageLoader;
	private Context context;

	/**
	 * Package-private because HomeSelectImageCallback reads it to find the tagged image.
	 */
	ImageView imageView;
	private TextView songText;
	private TextView singerText;
	private RelativeLayout contentLayout;
	private RelativeLayout coverLayout;

	public HomeSelectView(Context context)
	{
		super(context);
		this.context = context;
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_home_select, null);
		// Width is a quarter of AppState.screenWidth using integer division. For example, 1080 and
		// 1081 both give 270 px. The cover layers are squares of the same size.
		RelativeLayout.LayoutParams localLayoutParams0 = new RelativeLayout.LayoutParams(AppState.screenWidth/4, LayoutParams.MATCH_PARENT);
		localView.setLayoutParams(localLayoutParams0);
		contentLayout = ((RelativeLayout) localView
				.findViewById(R.id.home_select_relativelayout));

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				AppState.screenWidth/4, AppState.screenWidth/4);
		contentLayout.setLayoutParams(localLayoutParams);
		coverLayout = ((RelativeLayout) localView
				.findViewById(R.id.home_select_relativelayout_cover));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				AppState.screenWidth/4, AppState.screenWidth/4);
		coverLayout.setLayoutParams(localLayoutParams1);
		imageView = ((ImageView) localView.findViewById(R.id.home_select_image));
		songText = ((TextView) localView.findViewById(R.id.home_select_song));
		singerText = ((TextView) localView.findViewById(R.id.home_select_singer));

		this.addView(localView);
	}

	/** 绑定数据 */
	public final void bind(RecommendAlbumDomain paramRecommendAlbumDomain)
	{
		// 专辑名
		this.songText.setText(paramRecommendAlbumDomain.getAlbumName());
		this.singerText.setText(paramRecommendAlbumDomain.getSingerName());

		// 专辑头图
		String str = paramRecommendAlbumDomain.getAlbumCover();
		// getAlbumCover must not be null here. Every "s300_" in the URL becomes "s100_", so
		// ".../s300_a.jpg" is requested as ".../s100_a.jpg", and a string without it passes
		// through unchanged.
		str = str.replaceAll("s300_", "s100_");
		// The tag is set after the rewrite, so it equals the URL actually handed to the loader.
		this.imageView.setTag(str);

		// The loader is made on the first bind and kept for later binds of this view.
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		// The placeholder goes up first, so a reused cell does not show the last album's cover
		// during the load.
		imageView.setImageResource(R.drawable.home_gridview_default);
		if (imageLoader != null) {
			imageLoader.display(str, imageView, context,
					new HomeSelectImageCallback(this), 0);
		}
	}

}
