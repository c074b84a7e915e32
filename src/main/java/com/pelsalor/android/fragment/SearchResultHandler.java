/*
 * Applies network results to a SearchDetailFragment by reading and writing its package-private
 * fields directly, on the thread whose looper it was created on. For a search reply (requestType
 * 0) it parses a singer or song page and appends it to the matching list. It creates and attaches
 * the adapter on the first non-empty page and only notifies it after that, updating the result
 * count and the web-search footer. A toggle reply (requestType 1) is mirrored into IsCollectDao.
 * The share branch builds a player page URL for currentSong and opens the share panel with the
 * bitmap.
 */
package com.pelsalor.android.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalor.android.R;
import com.pelsalor.android.adapter.SearchSongAdapter;
import com.pelsalor.android.adapter.SearchSingerAdapter;
import com.pelsalor.android.database.IsCollectDao;
import com.pelsalor.android.domain.ToggleHeader;
import com.pelsalor.android.parser.ApiParser;
import com.pelsalor.android.util.HashUtils;

import java.util.List;

final class SearchResultHandler extends Handler {
	/**
	 * A strong reference, so the fragment stays reachable while messages for it are still queued.
	 */
	private final SearchDetailFragment fragment;

	SearchResultHandler(SearchDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		String result = "";

		switch (message.what) {

		// response text of a search or favourite request
		case 128:
			// Any parse or UI exception is printed and dropped. By then the overlay is already
			// hidden, and the lists keep whatever had been appended.
			try {

				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.loadingAnimation.stop();
				result = (String) message.obj;
				ApiParser parser = new ApiParser(fragment.activity);

				if (fragment.requestType == 0) {
					if (fragment.searchType.equals("1")) {
						List list = parser.parseSearchSingerHeader(result).getResults();

						if (list != null && list.size() > 0) {
							// A non-empty list means an earlier page already set up the adapter,
							// so this page is appended and the adapter notified. An empty list
							// goes to the branch that creates the adapter.
							if (fragment.singerList.size() > 0) {
								fragment.singerList.addAll(list);
								if (fragment.singerAdapter != null) {
									fragment.singerAdapter
											.notifyDataSetChanged();
								}

								// size is the total across all pages received, not this page's
								// count; for example, pages of 20 and then 7 give 27.
								int size;
								if (fragment.searchType
										.equals("1")) {
									size = fragment.singerList.size();
								} else {
									size = fragment.songList.size();
								}
								String addHtml = "找到相关结果<font color='#1a81be'>"
										+ size + "</font>条";
								fragment.resultCountText.setText(Html
										.fromHtml(addHtml));

								// A total under 20 adds the web-search footer; this response adds
								// no footer at 20 or more.
								if (size < 20) {

									View v = fragment.activity
											.getLayoutInflater()
											.inflate(
													R.layout.search_web_footer,
													null);
									
									// The same footer view is added to both lists, and its click
									// reaches fragment.onClick under R.id.search_web_rl.
									fragment.detailListView.addFooterView(v);
									fragment.singerListView.addFooterView(v);

									fragment.searchWebText = (TextView) v
											.findViewById(R.id.search_web_textview);
									fragment.searchWebLayout = (RelativeLayout) v
											.findViewById(R.id.search_web_rl);
									fragment.searchWebLayout
											.setOnClickListener(fragment);

									fragment.searchWebText
											.setText("去网页搜索中查看“"
													+ fragment.searchKey + "”");
								}
							} else {
								// First non-empty page: the adapter is created here, set on the
								// singer list and made visible, and the empty view is hidden.
								fragment.singerList.addAll(list);
								fragment.singerAdapter = new SearchSingerAdapter(
										fragment.singerList, fragment.activity,
										fragment.searchKey);

								fragment.emptyView.setVisibility(View.GONE);
								fragment.detailListView.setVisibility(View.GONE);
								fragment.singerListView.setVisibility(View.VISIBLE);
								fragment.singerListView
										.setAdapter(fragment.singerAdapter);

								int size;
								if (fragment.searchType
										.equals("1")) {
									size = fragment.singerList.size();
								} else {
									size = fragment.songList.size();
								}
								String addHtml = "找到相关结果<font color='#1a81be'>"
										+ size + "</font>条";
								fragment.resultCountText.setText(Html
										.fromHtml(addHtml));

								if (size < 20) {

									View v = fragment.activity
											.getLayoutInflater()
											.inflate(
													R.layout.search_web_footer,
													null);
									fragment.detailListView.addFooterView(v);
									fragment.singerListView.addFooterView(v);
									
									fragment.searchWebText = (TextView) v
											.findViewById(R.id.search_web_textview);
									fragment.searchWebLayout = (RelativeLayout) v
											.findViewById(R.id.search_web_rl);
									fragment.searchWebLayout
											.setOnClickListener(fragment);

									fragment.searchWebText
											.setText("去网页搜索中查看“"
													+ fragment.searchKey + "”");
								}
							}

						} else {
							// An empty singer reply shows the empty view even when earlier pages
							// are on screen.
							fragment.emptyView.setVisibility(View.VISIBLE);
						}

					} else {
						List list = parser.parseSearchSongHeader(result).getMusicSongs();

						if (list != null && list.size() > 0) {
							if (fragment.songList.size() > 0) {
								fragment.songList.addAll(list);
								if (fragment.songAdapter != null) {
									fragment.songAdapter.notifyDataSetChanged();
								}

								int size;
								if (fragment.searchType
										.equals("1")) {
									size = fragment.singerList.size();
								} else {
									size = fragment.songList.size();
								}
								String addHtml = "找到相关结果<font color='#1a81be'>"
										+ size + "</font>条";
								fragment.resultCountText.setText(Html
										.fromHtml(addHtml));

								if (size < 20) {

									View v = fragment.activity
											.getLayoutInflater()
											.inflate(
													R.layout.search_web_footer,
													null);
									fragment.detailListView.addFooterView(v);
									fragment.singerListView.addFooterView(v);
									
									fragment.searchWebText = (TextView) v
											.findViewById(R.id.search_web_textview);
									fragment.searchWebLayout = (RelativeLayout) v
											.findViewById(R.id.search_web_rl);
									fragment.searchWebLayout
											.setOnClickListener(fragment);

									fragment.searchWebText
											.setText("去网页搜索中查看“"
													+ fragment.searchKey + "”");
								}
							} else {
								// First non-empty song page: the adapter gets the fragment so rows
								// can call its download, favourite and share callbacks.
								fragment.songList.addAll(list);
								fragment.songAdapter = new SearchSongAdapter(
										fragment.songList, fragment,
										fragment.activity, fragment.searchKey);

								fragment.emptyView.setVisibility(View.GONE);
								fragment.detailListView.setVisibility(View.VISIBLE);
								fragment.singerListView.setVisibility(View.GONE);
								fragment.detailListView
										.setAdapter(fragment.songAdapter);

								int size;
								if (fragment.searchType
										.equals("1")) {
									size = fragment.singerList.size();
								} else {
									size = fragment.songList.size();
								}
								String addHtml = "找到相关结果<font color='#1a81be'>"
										+ size + "</font>条";
								fragment.resultCountText.setText(Html
										.fromHtml(addHtml));

								if (size < 20) {

									View v = fragment.activity
											.getLayoutInflater()
											.inflate(
													R.layout.search_web_footer,
													null);

									fragment.detailListView.addFooterView(v);
									fragment.singerListView.addFooterView(v);
									
									fragment.searchWebText = (TextView) v
											.findViewById(R.id.search_web_textview);
									fragment.searchWebLayout = (RelativeLayout) v
											.findViewById(R.id.search_web_rl);
									fragment.searchWebLayout
											.setOnClickListener(fragment);

									fragment.searchWebText
											.setText("去网页搜索中查看“"
													+ fragment.searchKey + "”");
								}
							}

						} else {
							// An empty reply after earlier results leaves the list as it is; only
							// an empty first page shows the empty view.
							if (fragment.songList.size() == 0) {
								fragment.emptyView.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (fragment.requestType == 1) {
					ToggleHeader header = ApiParser
							.parseToggleHeader(result);
					// Only error "0" changes local state. Any other value shows no toast and
					// leaves IsCollectDao and the adapter untouched.
					if (header.getError().equals("0")) {

						IsCollectDao isCollectDao = new IsCollectDao(
								fragment.activity);
						List collectList = isCollectDao
								.findBySongId(fragment.currentSong.getSongId());

						// The record is removed only when the server reports status "0" and a
						// local record exists. Every other case adds one; for example, status "0"
						// with no local record still adds a record and shows the success toast.
						if (header.getToggle().getStatus()
								.equals("0")
								&& collectList != null
								&& collectList.size() > 0) {
							fragment.showToast(fragment.currentSong
									.getSongName() + "取消收藏");
							isCollectDao.removeBySongId(fragment.currentSong
									.getSongId());
						} else {
							isCollectDao
									.add(fragment.currentSong.getSongId());
							fragment.showToast(fragment.currentSong
									.getSongName() + "收藏成功");
						}

						if (fragment.songAdapter != null) {

							fragment.songAdapter.notifyDataSetChanged();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// request started
		case 192:
			// Shows the overlay only; message 128 hides it again.
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			fragment.loadingAnimation.start();

			break;
		// share image loaded
		case 0:
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.loadingAnimation.stop();

			// currentSong was set by onMusicShared before the image loader started.
			String singerName = fragment.currentSong.getSingerName();
			String songName = fragment.currentSong.getSongName();
			String songId = fragment.currentSong.getSongId();
			Bitmap bitmap = (Bitmap) message.obj;

			// A null bitmap only hides the overlay and opens no share panel.
			if (bitmap != null) {

				// songId needs at least two characters, or substring throws. For id "12345", the
				// path segment is the first two characters of hash("12").
				String playerId = songId.substring(0, 2);
				String url = "http://www.musicsite.example/player/"
						+ HashUtils.hash(playerId).substring(0, 2)
						+ "/player_" + songId + ".html";

				// Stored on the fragment so that onActivityResult can route SSO results through
				// this service's config.
				fragment.shareService = fragment.createShareService(fragment.activity,
						"推荐一首" + singerName + "的" + "《" + songName + "》"
								+ "（来自@示例音乐网）" + url, bitmap, url);
				fragment.shareService.openShare(fragment.activity, false);
			}

			break;
		default:
			break;
		}
	}
}
