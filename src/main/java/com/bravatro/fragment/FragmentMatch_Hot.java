/*
 * Shows hot match items as a grouped list with pull-to-refresh and load-more, and expands every
 * group after each update. The first load from onCreateView, a pull-down refresh and the reload
 * bar all run the same full fetch, which replaces the shared group list. Reaching the end of the
 * list runs a paged fetch keyed on the date of the last group and appends what it returns. The
 * refresh flag tells the full fetch's completion to close the pull-down header. After each
 * response, the reload bar is shown only while the group list is empty.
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

import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.pull_to_refresh_view.iphonetreeview.IphoneTreeView;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PhoneGroupInfo;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PhoneListAdapter;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PullToRefreshLayout;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentMatch_Hot extends Fragment implements IphoneTreeView.OnLoadListener,
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * 顶部的布局
	 */
	private LinearLayout above_framlayout;
	private IphoneTreeView iphoneTreeView;
	private PhoneListAdapter phoneListAdapter;
	/**
	 * Shared by both tasks and the adapter. The date of its last element is the cursor for the
	 * next page.
	 */
	List<PhoneGroupInfo> groupInfos = new ArrayList<PhoneGroupInfo>();
	private LinearLayout reload_layout;
	private PullToRefreshLayout pullToRefreshLayout;

	/**
	 * Set only by onRefresh, so only a full fetch started by pulling down closes the refresh
	 * header; the first load and the reload bar leave it alone.
	 */
	private boolean refresh = false;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentMatch_Hot"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentMatch_Hot");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneListAdapter = new PhoneListAdapter(getActivity(), groupInfos);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_match_hot, null);
		pullToRefreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.refresh_view);

		pullToRefreshLayout.setOnRefreshListener(this);
		LayoutInflater.from(getActivity()).inflate(
				R.layout.adapter_400list_group, null);
		iphoneTreeView = (IphoneTreeView) v.findViewById(R.id.mylist);
		iphoneTreeView.setAdapter(phoneListAdapter);
		iphoneTreeView.setOnLoadListener(this);
		reloadData(v);
		intiAboveLayout(v);
		showAboveLayout();
		getRecommend();
		return v;
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!NetUtil.isNetConnected(getActivity())) {
			((MainActivity) getActivity()).showNetUseless();
			// When offline, the header is closed at once with 1 rather than the 0 used after a
			// fetch, no request starts and refresh stays false.
			pullToRefreshLayout.refreshFinish(1);
		} else {
			refresh = true;
			getRecommend();
		}

	}

	@Override
	public void onLoad(IphoneTreeView pullableListView) {
		if (!NetUtil.isNetConnected(getActivity())) {
			((MainActivity) getActivity()).showNetUseless();
			// Ends the loading state at once so the list can trigger a load again later.
			pullableListView.finishLoading();
		} else {
			getDataMore();
		}

	}

	private void getDataMore() {
		// With nothing loaded yet there is no date to page from, so load-more falls back to the
		// full fetch.
		if (groupInfos == null || groupInfos.size() == 0) {
			getRecommend();
		} else {
			// For example, with three groups shown, the third group's date is what goes into the
			// paged request.
			String date = groupInfos.get(groupInfos.size() - 1).date;
			new getDataMore(date).execute();
		}
	}

	/**
	 * data reload
	 */
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetConnected(getActivity())) {
					((MainActivity) getActivity()).showNetUseless();
				}
				showAboveLayout();
				reload_layout.setVisibility(View.GONE);
				getRecommend();
			}
		});
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		public long time1;
		public long time2;
		public long time3;

		@Override
		protected String doInBackground(Object... params) {
			String url = "http://api.example/pingPang/entry?type=match&title=match01";
			return MyGet_1.getResult(url);
		}

		protected void onPostExecute(String result) {
			// The fragment may have left its activity while the request ran; the toast below needs it.
			if (getActivity() == null) {
				return;
			}
			// The overlay is hidden and the header closed before parsing, so both happen whether
			// or not the request returned anything.
			hindAboveLayout();
			if (refresh) {
				pullToRefreshLayout.refreshFinish(0);
				refresh = false;
			}
			if (result != null) {
				List<PhoneGroupInfo> groupInfoData = ReturnList
						.getMatchHotGroupInfoData(result, getActivity());
				if (groupInfoData != null && groupInfoData.size() != 0) {
					groupInfos.clear();
					groupInfos.addAll(groupInfoData);
				} else {
					// The existing groups are left in place when the server sends nothing new.
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
				}
				phoneListAdapter.notifyDataSetChanged();
				// Every group is expanded after each update, including groups already open, so
				// newly added groups appear open as well.
				for (int i = 0; i < groupInfos.size(); i++) {
					iphoneTreeView.expandGroup(i);
				}
				if (groupInfos == null || groupInfos.size() == 0) {
					// The reload bar shows only when nothing at all is displayed, not merely
					// when this request failed.
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
			} else {
				if (groupInfos == null || groupInfos.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
			}
		}

	}

	public class getDataMore extends AsyncTask<Object, Object, String> {

		private String date;

		public getDataMore(String date) {
			super();
			this.date = date;
		}

		@Override
		protected String doInBackground(Object... params) {
			// The last group's date is appended as the date parameter alongside limit=2.
			String url = "http://api.example/pingPang/entry?type=match&title=match01&limit=2&date="
					+ date;
			return MyGet_1.getResult(url);
		}

		protected void onPostExecute(String result) {
			hindAboveLayout();
			if (result != null) {
				List<PhoneGroupInfo> groupInfoData = ReturnList
						.getMatchHotGroupInfoData(result, getActivity());
				if (groupInfoData != null && groupInfoData.size() != 0) {
					// Results are appended rather than replacing the list: a page adds to what is
					// shown, and an empty page changes nothing.
					groupInfos.addAll(groupInfoData);
				} 
				if (groupInfos == null || groupInfos.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				// Notified after the reload bar is set, and the groups are re-expanded afterwards,
				// just as after a full fetch.
				phoneListAdapter.notifyDataSetChanged();
				for (int i = 0; i < groupInfos.size(); i++) {
					iphoneTreeView.expandGroup(i);

				}
			} else {
				if (groupInfos == null || groupInfos.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
			}
			// A failed load-more ends the loading state too, so the next scroll to the end tries
			// again.
			iphoneTreeView.finishLoading();
		}
	}
}
