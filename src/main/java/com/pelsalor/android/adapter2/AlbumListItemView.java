/*
 * Grid cell for one recommended album. The constructor inflates a layout and forces both the outer
 * frame and the cover frame to a square of AppState.gridCellWidth pixels. bind then fills the
 * title and cover for each album the adapter hands it. The cover comes from
 * AppState.albumCoverCache or, on a miss while MyApplication.enabled is set, from an
 * AlbumImageLoader whose AlbumCoverCallback writes back into this view's image. Clicks on the
 * cover frame and on the play icon go to the ContentListener given to the latest bind.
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
import com.pelsalor.android.domain.RecommendAlbumDomain;
import com.pelsalor.android.listener.ContentListener;
import com.pelsalor.android.util.AlbumImageLoader;

public final class AlbumListItemView extends LinearLayout implements
		View.OnClickListener {

	private RelativeLayout layout;
	private RelativeLayout coverLayout;
	private ImageView play;
	private RecommendAlbumDomain album;
	private TextView title;
	private Context context;
	/**
	 * Package-visible so AlbumCoverCallback can check its tag and set the loaded bitmap.
	 */
	ImageView image;
	private ContentListener listener;

	public AlbumListItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_music_album_list_item, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.layout = (RelativeLayout) view
				.findViewById(R.id.music_album_item_relativelayout);
		// Both frames are square, AppState.gridCellWidth pixels on each side.
		this.layout.setLayoutParams(new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth));
		this.coverLayout = (RelativeLayout) view
				.findViewById(R.id.music_album_item_relativelayout_cover);
		this.coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				AppState.gridCellWidth, AppState.gridCellWidth));
		this.image = (ImageView) view.findViewById(R.id.music_album_item_image);
		this.play = (ImageView) view.findViewById(R.id.music_album_item_play);
		this.title = (TextView) view.findViewById(R.id.music_album_item_title);
		this.addView(view);
	}

	public final void bind(RecommendAlbumDomain album, ContentListener listener) {
		this.album = album;
		this.listener = listener;
		this.title.setText(album.getAlbumName());
		this.play.setOnClickListener(this);
		this.coverLayout.setOnClickListener(this);
		// Asks for the larger cover variant by swapping the size prefix, so .../s100_x.jpg becomes
		// .../s300_x.jpg; the result is both the cache key and the download URL.
		String albumCover = album.getAlbumCover().replace("s100_", "s300_");
		// Resetting to the default before the lookup keeps a recycled cell from showing the
		// previous album's cover while a download runs.
		this.image.setImageResource(R.drawable.home_gridview_default);
		// AlbumCoverCallback compares this tag, none included, before setting the bitmap.
		this.image.setTag(albumCover);
		if (!albumCover.equals("") && albumCover != null) {
			// Albums use AppState.albumCoverCache, not singerCoverCache.
			Bitmap bitmap = (Bitmap) AppState.albumCoverCache.get(albumCover);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else if (MyApplication.enabled) {
				AlbumCoverCallback callback = new AlbumCoverCallback(this, albumCover);
				AlbumImageLoader downloader = new AlbumImageLoader(callback, this.context);
				downloader.execute(albumCover);
			}
		} else {
			this.image.setImageResource(R.drawable.home_gridview_default);
		}
	}

	/**
	 * Only the cover frame and the play icon are wired to this listener; a null listener makes
	 * both clicks do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_album_item_relativelayout_cover:
			if (this.listener != null) {
				this.listener.onAlbumSelected(this.album);
			}
			break;
		case R.id.music_album_item_play:
			if (this.listener != null) {
				this.listener.onAlbumPlayed(this.album);
			}
			break;
		}
	}
}
