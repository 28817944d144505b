/*
 * Shows the match schedule as a grouped list with pull-to-refresh and no paging. The first load,
 * the reload bar and a pull-down all run the same fetch; when its parsed result is non-empty, it
 * replaces the shared group list. The refresh flag, set only by onRefresh, tells the completion to
 * close the pull-down header. After each response, the adapter is updated, every group is
 * expanded, and the reload bar is shown only while the list is empty.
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

import com.bravatro.adapter.ScheduleListAdapter;
import com.bravatro.entity.ScheduleGroupInfo;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.pull_to_refresh_view.iphonetreeview.MatchScheduleListview;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PullToRefreshLayout;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentMatch_Schedule extends Fragment implements
		PullToRefreshLayout.OnRefreshListener {
	private MatchScheduleListview scheduleListview;
	/**
	 * Kept by the fragment across view creations and refilled in place with clear and addAll after
	 * each successful fetch.
	 */
	private List<ScheduleGroupInfo> groupInfos = new ArrayList<ScheduleGroupInfo>();
	private ScheduleListAdapter scheduleListAdapter;
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;
	private PullToRefreshLayout pullToRefreshLayout;

	private boolean refresh = false;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentMatch_Schedule"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentMatch_Schedule");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_match_schedule, null);
		pullToRefreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.schedule_refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		LayoutInflater.from(getActivity()).inflate(
				R.layout.adapter_400list_group, null);
		scheduleListview = (MatchScheduleListview) v
				.findViewById(R.id.MatchScheduleListview);
		// Unlike the adapters in onCreate elsewhere, this one is built here, so each new view gets
		// a new adapter over the same group list.
		scheduleListAdapter = new ScheduleListAdapter(getActivity(), groupInfos);
		scheduleListview.setAdapter(scheduleListAdapter);
		// The offline notice does not stop the request below from starting.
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
		new getRecommendData().execute();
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

		@Override
		protected String doInBackground(Object... params) {
			String url = "http://api.example/pingPang/entry?type=match&title=match03";
			return MyGet_1.getResult(url);
		}

		protected void onPostExecute(String result) {
			// The fragment may have left its activity while the request ran; the toast below needs it.
			if (getActivity() == null) {
				return;
			}
			// The header is closed before the result is checked, so a failed pull-down refresh
			// still ends.
			if (refresh) {
				pullToRefreshLayout.refreshFinish(0);
				refresh = false;
			}
			hindAboveLayout();
			if (result != null) {
				List<ScheduleGroupInfo> list = ReturnList
						.getScheduleGroupInfoData(result, getActivity());
				if (list != null && list.size() != 0) {
					groupInfos.clear();
					groupInfos.addAll(list);
				} else {
					// The groups already shown are kept, and only a toast signals that the server
					// sent nothing new.
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
				}
				// The reload bar depends on whether anything is displayed, not on whether this
				// response parsed to groups.
				if (groupInfos == null || groupInfos.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				scheduleListAdapter.notifyDataSetChanged();
				// Every group is expanded after each update so the schedule is always shown fully
				// open.
				for (int i = 0; i < groupInfos.size(); i++) {
					scheduleListview.expandGroup(i);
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

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!NetUtil.isNetConnected(getActivity())) {
			((MainActivity) getActivity()).showNetUseless();
			// When offline, the header is closed at once with 1 and no request starts, so refresh
			// stays false.
			pullToRefreshLayout.refreshFinish(1);
		} else {
			// The flag is set before the request starts so its onPostExecute knows to close the
			// header.
			refresh = true;
			getRecommend();
		}
	}
}
