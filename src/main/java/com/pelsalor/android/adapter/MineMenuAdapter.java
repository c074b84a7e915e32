/*
 * Adapter for the fixed menu on the user's page: downloads, collections and albums. Titles come
 * from one of two string arrays, chosen by whether the saved user name is "default". The download
 * count comes from the download table. The collection count comes from the collect table when the
 * name is "default" and from AppState.userSongCount otherwise. The album count always comes from
 * AppState.userAlbumCount. The name is read once, in the constructor, so a change of user needs a
 * new adapter.
 */
package com.pelsalor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalor.android.MyApplication;
import com.pelsalor.android.R;
import com.pelsalor.android.config.AppState;
import com.pelsalor.android.database.CollectDao;
import com.pelsalor.android.database.DownloadDao;

import java.util.List;

/**
 * 
 * 我的下载、我的收藏、我的专辑列表适配器
 */
public final class MineMenuAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * 0-我的下载;1-我的收藏;2-我的专辑
	 */

	private String[] menuTitles;

	private DownloadDao downloadDao;

	// 收藏数据操作
	private CollectDao collectDao;

	// 获取登录状态
	private String userName;

	public MineMenuAdapter(final Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getUserName must not return null, or the equals call below throws.
		userName = MyApplication.prefs.getUserName();
		if (!userName.equals("default")) {
			menuTitles = context.getResources().getStringArray(
					R.array.mine_fragment_login_array);
		} else {
			menuTitles = context.getResources().getStringArray(
					R.array.mine_fragment_array);
		}

		// 获取数据库对象
		downloadDao = new DownloadDao(context);
		collectDao = new CollectDao(context);
	}

	@Override
	public final int getCount() {
		// The row count follows the length of the chosen array. Any position above 2 gets a title
		// but no case in the switch, so its icon and count are not set.
		return menuTitles.length;
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		View rowView = convertView;

		MineMenuHolder holder;

		List downloadInfos;
		List collectInfos;

		// viewHolder模式
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.fragment_mine_adapter_item, null);

			holder = new MineMenuHolder(this);

			holder.icon = (ImageView) rowView.findViewById(R.id.mine_item_img);

			holder.title = (TextView) rowView.findViewById(R.id.mine_item_title);

			holder.count = (TextView) rowView.findViewById(R.id.mine_item_count);

			rowView.setTag(holder);

		} else {
			holder = (MineMenuHolder) rowView.getTag();
		}

		holder.title.setText(menuTitles[position]);

		// 判断数据库中有无数据显示
		switch (position) {

			case 0: {

				holder.icon.setImageResource(R.drawable.mine_download_background);

				// 获取下载数据库中显示的总数量
				downloadInfos = downloadDao.getAll();

				holder.count.setText("共" + downloadInfos.size() + "首歌曲");

				break;
			}

			case 1: {

				holder.icon.setImageResource(R.drawable.mine_collect_background);
				// This query runs even when logged in, though the count then comes from
				// AppState.userSongCount.
				collectInfos = collectDao.getAll();

				// 获取收藏数据库中显示的总数量
				if (!userName.equals("default")) {
					// The name is not "default" here, so the count comes from AppState, and the
					// collectInfos loaded above is not used.
					holder.count.setText("共" + AppState.userSongCount + "首歌曲");
				} else {
					holder.count.setText("共" + collectInfos.size() + "首歌曲");
				}

				break;
			}

			case 2: {

				holder.icon.setImageResource(R.drawable.mine_album_background);

				// The album count text comes from AppState.userAlbumCount.
				holder.count.setText("共" + AppState.userAlbumCount + "张专辑");

				break;
			}

		}

		return rowView;
	}
}
