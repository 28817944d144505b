/*
 * Shows a list of match events fetched from a remote endpoint. When the view is created, the
 * fragment shows a loading overlay and starts a background request. When the result arrives, a
 * parsed non-empty list replaces the contents of the shared entity list the adapter was built on,
 * and the overlay is hidden. A null result instead reveals a reload bar; tapping it shows the
 * overlay again and repeats the same request.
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

import com.bravatro.adapter.MatchEventAdapter;
import com.bravatro.entity.MatchEventEntity;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentMatch_Event extends Fragment {
	/**
	 * Backing list for the adapter. It is refilled in place with clear and addAll, so the adapter
	 * keeps reading the same list object.
	 */
	List<MatchEventEntity> matchEventEntities = new ArrayList<MatchEventEntity>();
	MatchEventAdapter matchEventAdapter;
	private ListView listView;
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentMatch_Event"); // 统计页面
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentMatch_Event");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, before onCreateView attaches it to the list view.
		matchEventAdapter=new MatchEventAdapter(getActivity(), matchEventEntities,"");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_match_event, null);
		listView = (ListView) v
				.findViewById(R.id.fragment_match_event_listview);
		listView.setAdapter(matchEventAdapter);
		// The offline notice is only a notice; the request below still starts.
		if (!NetUtil.isNetConnected(getActivity())) {
			((MainActivity) getActivity()).showNetUseless();
		}
		// reload_layout and above_framlayout are looked up here, before the request starts,
		// because onPostExecute touches both of them.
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
				// The bar is hidden before the new request so a second tap cannot start another one
				// while waiting.
				reload_layout.setVisibility(View.GONE);
				showAboveLayout();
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
			// A fixed endpoint with no paging parameters, so the whole list comes back in one
			// response.
			String url = "http://api.example/pingPang/entry?type=match&title=match02";
			return MyGet_1.getResult(url);
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				List<MatchEventEntity> list = ReturnList.getMatchEvent(result,
						getActivity());
				// If the parsed list is null or empty, the current rows stay in place, but the
				// reload bar is still hidden because a response did arrive.
				if (list != null && list.size() != 0) {
					matchEventEntities.clear();
					matchEventEntities.addAll(list);
				}
				reload_layout.setVisibility(View.GONE);
				matchEventAdapter.notifyDataSetChanged();
			} else {
				reload_layout.setVisibility(View.VISIBLE);
			}
			// Runs on both success and failure, so the overlay does not stay up after a request
			// ends.
			hindAboveLayout();
		}

	}
}
