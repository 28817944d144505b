/*
 * Fetches a ranking list on a background thread, parses it into TopItemInfo entries and shows them
 * in a ListView through StarListAdapter. onCreateView binds the adapter to groupInfos, raises the
 * loading overlay and starts the first request. Pull-to-refresh and the reload panel start further
 * requests. On the main thread, onPostExecute hides the overlay and replaces the list contents
 * only when parsing yields entries. It shows the reload panel whenever the list ends up empty.
 */
package com.bravatro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bravatro.adapter.StarListAdapter;
import com.bravatro.entity.TopItemInfo;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PullToRefreshLayout;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentStars_PopularRank1 extends Fragment implements
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * Public and static, handed to each StarListAdapter when it is built, so changing it affects
	 * adapters created afterwards.
	 */
	public static String currentPage = "ranking";
	private StarListAdapter starListAdapter;
	private ListView listView;
	/**
	 * Filled in place with clear and addAll rather than reassigned, then the adapter is notified.
	 */
	private List<TopItemInfo> groupInfos = new ArrayList<TopItemInfo>();
	/**
	 * Set by onRefresh before a pull-triggered request and cleared when that request's result
	 * arrives.
	 */
	private boolean refresh = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentStars_PopularRank1"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentStars_PopularRank1");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragmentstar_worldno, null);
		listView = (ListView) v
				.findViewById(R.id.fragmentstar_worldno_listview);
		starListAdapter = new StarListAdapter(getActivity(), groupInfos,
				currentPage);
		listView.setAdapter(starListAdapter);
		// Offline only triggers the activity's notice; the request below is still started.
		if (!NetUtil.isNetConnected(getActivity())) {
			((MainActivity) getActivity()).showNetUseless();
		}
		reloadData(v);
		intiAboveLayout(v);
		showAboveLayout();
		getRecommend();
		return v;
	}

	private void getRecommend() {
		// A new task per call, because one AsyncTask instance can be executed only once.
		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			return MyGet_1
					.getResult("http://api.demo.example/pingPang/entry?type=hero&title=ranking");
		}

		@Override
		protected void onPostExecute(String result) {
			// The fragment may have left its activity while the request ran; the toast below needs it.
			if (getActivity() == null) {
				return;
			}
			if (refresh) {
				refresh = false;
			}
			hindAboveLayout();
			// A null result leaves the old rows in place. For example, a failed refresh over 10
			// loaded entries keeps those 10 and keeps the panel hidden.
			if (result != null) {
				List<TopItemInfo> list = ReturnList
						.getTopItemInfoList(result, getActivity());
				// An empty or unparsable list keeps the previous entries and only shows the
				// no-more-data toast.
				if(list == null || list.size() == 0){
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
				}else{
					groupInfos.clear();
					groupInfos.addAll(list);
				}
				
				starListAdapter.notifyDataSetChanged();
			}
			// The first load failing leaves the list empty, so the panel appears; once any entries
			// exist, later failures never show it.
			if (groupInfos == null || groupInfos.size() == 0) {
				reload_layout.setVisibility(View.VISIBLE);
			} else {
				reload_layout.setVisibility(View.GONE);
			}
		}

	}

	private LinearLayout reload_layout;

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			// 数据重新加载
			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetConnected(getActivity())) {
					((MainActivity) getActivity()).showNetUseless();
				}
				// The overlay goes up and the panel down before the request; onPostExecute sets
				// both again from the result.
				showAboveLayout();
				reload_layout.setVisibility(View.GONE);
				getRecommend();
			}
		});
	}

	private LinearLayout above_framlayout;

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

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// When offline, a pull only shows the notice; no request starts and refresh stays false.
		if (!NetUtil.isNetConnected(getActivity())) {
			((MainActivity) getActivity()).showNetUseless();
		} else {
			refresh = true;
			getRecommend();
		}
	}

}
