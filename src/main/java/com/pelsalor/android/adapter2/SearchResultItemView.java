/*
 * Row for one singer in search results. The constructor reuses the singer list layout but hides
 * its cover frame. bind shows the singer name with each literal occurrence of the search text
 * drawn in blue through Html.fromHtml.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.MusicSingerDomain;
import com.pelsalor.android.util.DensityUtil;

public final class SearchResultItemView extends LinearLayout {

	private MusicSingerDomain song;
	private TextView name;
	private Context context;
	private ImageView cover;

	public SearchResultItemView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_music_list_item, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				DensityUtil.dipToPx(this.context, 60.0f)));
		RelativeLayout singer = (RelativeLayout) view
				.findViewById(R.id.music_list_item_singer);
		RelativeLayout.LayoutParams tempLP = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(this.context, 50.0f),
				DensityUtil.dipToPx(this.context, 50.0f));
		tempLP.setMargins(DensityUtil.dipToPx(this.context, 15f),
				DensityUtil.dipToPx(this.context, 5f), 0, 0);
		singer.setLayoutParams(tempLP);
		this.cover = (ImageView) view
				.findViewById(R.id.music_list_item_singer_cover);
		// The cover frame is sized and then hidden, so search rows are text only at 60dp high.
		singer.setVisibility(View.GONE);
		this.name = (TextView) view
				.findViewById(R.id.music_list_item_singer_name);
		this.addView(view);
	}

	public final void bind(MusicSingerDomain song, String s) {
		this.song = song;
		// highlight the search keyword literally
		String str = song.getSingerName().replace(s,
				"<font color='#1a81be'>" + s + "</font>");
		// With name "Blue Sky" and search "Sky", the string becomes Blue <font
		// color='#1a81be'>Sky</font>, rendered with only Sky coloured; the match is
		// case-sensitive.
		this.name.setText(Html.fromHtml(str));
	}
}
