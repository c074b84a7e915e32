/*
 * List row with a single title line. The constructor inflates fragment_music_item at full width
 * and a fixed height, and bind sets the title from a SingerItem.
 */
package com.pelsalor.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.SingerItem;
import com.pelsalor.android.util.DensityUtil;

public final class MusicItemView extends LinearLayout 
{
	private SingerItem musicData;

	private Context context;

	private TextView titleText;

	public MusicItemView(Context context)
	{
		super(context);
		this.context = context;
		View localView = LayoutInflater.from(this.context).inflate(
				R.layout.fragment_music_item, null);

		// The height is DensityUtil.dipToPx(context, 50.0F) pixels for every row, whatever the
		// length of the title.
		RelativeLayout.LayoutParams localLayoutParams0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dipToPx(this.context, 50.0F));
		
		localView.setLayoutParams(localLayoutParams0);

		titleText = (TextView) localView.findViewById(R.id.music_item_title);

		this.addView(localView);
	}

	/** 绑定数据 */
	public final void bind(SingerItem paramSingerItem)
	{
		// Kept from the latest bind, and only its title is shown.
		this.musicData = paramSingerItem;

		// 标题
		this.titleText.setText(paramSingerItem.getTitle());

		
	}
	
}
