/*
 * Shows a paged list of nearby news fetched over HTTP. onCreateView and the refresh and next-page
 * callbacks set page and refresh_commend, then start a getRecommendData task. The task's
 * onPostExecute replaces or extends newsListEntities, which the adapter from onCreate reads, and
 * then notifies that adapter. above_framlayout covers the list while a request runs, and
 * reload_layout appears when a response leaves the list empty.
 */
package com.bravatro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravatro.adapter.NewsAdapter;
import com.bravatro.entity.NewsListEntity;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.selfview.RefreshLoadListView;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged news list. Each request keeps the page and refresh_commend that were set when it was made.
 */
public class FragmentNews_Surround extends Fragment implements
		RefreshLoadListView.OnRefreshOrLoadListener {
	private RefreshLoadListView listView;
	private NewsAdapter recommendAdapter;
	private int page = 1;
	private boolean refresh_commend = false;
	/**
	 * Static, and passed to the adapter only in onCreate, so reassigning it later does not reach
	 * an adapter that already exists.
	 */
	public static String CurrentPage = "";
	/**
	 * Owned by the fragment and shared by reference with the adapter; only onPostExecute changes
	 * it, on the main thread.
	 */
	List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentNews_Surround");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentNews_Surround");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recommendAdapter = new NewsAdapter(getActivity(), newsListEntities,
				CurrentPage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_listview, null);
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		intiAboveLayout(v);
		showAboveLayout();
		reloadData(v);
		listView.setAdapter(recommendAdapter);
		// The list outlives the view, so a new view loads page 1 again in its place.
		page = 1;
		refresh_commend = true;
		getRecommend();
		return v;
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the prompt restarts from page 1, the same as a pull to refresh.
				onRefresh(v);
				showAboveLayout();
			}
		});

	}

	@Override
	public void onRefresh(View view) {
		// The notice does not stop the request; it still goes out, and onPostExecute handles its
		// result.
		if (!NetUtil.isNetConnected(this.getActivity())) {
			((MainActivity) this.getActivity()).showNetUseless();
		}
		page = 1;
		refresh_commend = true;
		getRecommend();
		// The refresh indicator ends as soon as the task starts, not when its data arrives.
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		if (!NetUtil.isNetConnected(this.getActivity())) {
			((MainActivity) this.getActivity()).showNetUseless();
		}
		// Each load asks for the next page: after a refresh sets page to 1, two loads request
		// pages 2 and 3.
		page++;
		refresh_commend = false;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// The page and the flag are taken when the request is made, so a later pull or load cannot
		// change what this one fetches or whether it clears the list.
		private int page = FragmentNews_Surround.this.page;
		private boolean refresh_commend = FragmentNews_Surround.this.refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			// Requests 15 items per page.
			String url = "http://api.example/"
					+ "pingPang/entry?type=news&title=nearby&count=15&page="
					+ page;
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result) {
			// The fragment may have left its activity while the request ran; the toast below needs it.
			if (getActivity() == null) {
				return;
			}
			reload_layout.setVisibility(View.GONE);
			if (result != null) {
				// Old items are dropped only once a response has arrived, so a refresh whose
				// result is null leaves the previous list on screen.
				if (refresh_commend) {
					newsListEntities.clear();
				}
				List<NewsListEntity> newsList = ReturnList.getNewsData(result,
						getActivity());
				// On a refresh, an empty page leaves the list empty and shows the reload prompt;
				// on a later page the items already shown stay and only the footer goes away.
				if (newsList == null || newsList.size() == 0) {
					if (newsListEntities != null
							&& newsListEntities.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					// New items go after the old ones, so page 2 appears below page 1.
					newsListEntities.addAll(newsList);
					listView.onNextPageComplete();
				}
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			} else {
				// A null result leaves the list as it was; the prompt appears only if nothing had
				// loaded before.
				if (newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}
		}
	}

	/**
	 * Must run before showAboveLayout and hindAboveLayout, which do nothing while the field is
	 * still null.
	 */
	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.VISIBLE);
	}

	public void hindAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.GONE);
	}
}
