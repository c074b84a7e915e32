/*
 * Adapter for the user's albums. It inflates the row layout only for new rows and stores their
 * views in an AlbumViewHolder kept as the row's tag. Each bind fills the text, tags the image view
 * with a smaller cover url and asks a lazily created ImageLoader to load that url.
 * AlbumImageCallback then shows the bitmap only if the tag still matches.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.domain.HotAlbum;
import com.pelsalor.android.image.ImageLoader;

import java.util.List;

public final class MineAlbumAdapter extends BaseAdapter {

	// 适配器的数据
	private List items;

	private Context context;

	// 加载图片
	private ImageLoader imageLoader;

	// viewHolder模式
	AlbumViewHolder holder = null;

	private LayoutInflater inflater;

	public MineAlbumAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		// Unlike getItem, this reads items without a null check, so a null list throws here.
		return items.size();
	}

	public final Object getItem(int position) {
		// Returns the position itself, not the HotAlbum at that position.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {

		HotAlbum ha = (HotAlbum) items.get(position);

		View rowView;

		// viewHolder模式
		if (convertView == null) {

			rowView = inflater.inflate(
					R.layout.mine_alum_adapter_item, null);

			holder = new AlbumViewHolder(this);

			holder.title = (TextView) rowView
					.findViewById(R.id.mine_item_title);

			holder.count = (TextView) rowView
					.findViewById(R.id.mine_item_count);

			holder.singer = (TextView) rowView
					.findViewById(R.id.mine_alum_singer);

			holder.image = (ImageView) rowView
					.findViewById(R.id.mine_item_img);

			rowView.setTag(holder);

		} else {

			rowView = convertView;

			holder = (AlbumViewHolder) rowView
					.getTag();

		}

		// 填充数据
		holder.title.setText(ha.getAlbumName());

		holder.count.setText(ha.getCount());

		holder.singer.setText(ha.getSingerName());

		// 替换100相应图片
		String imageUrl = ha.getAlbumCover().replaceAll(
				"s300_", "s100_");

		// Setting the tag before the load makes any late callback for the url this recycled row
		// used to show fail the tag match.
		holder.image.setTag(imageUrl);

		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}

		// 首先设置默认图片
		holder.image.setImageResource(R.drawable.home_gridview_default);

		// 获取加载的图片，在回调中显示加载前的默认图片
		if (imageLoader != null) {
			imageLoader.display(imageUrl, holder.image, context,
					new AlbumImageCallback(this), 0);
		}

		return rowView;
	}
}
