/*
 * Shows the video items copied from StarRankDetailAct.videolist, refreshed whenever the static
 * handler gets any message. The list and the adapter are static, so the handler can reach them
 * without an instance. onCreate installs a new adapter over the same list, and onCreateView
 * attaches it. The refresh and next-page callbacks have empty bodies, so the list changes only
 * through the handler.
 */
package com.bravatro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bravatro.adapter.NewsAdapter;
import com.bravatro.entity.NewsListEntity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.StarRankDetailAct;
import com.bravatro.selfview.RefreshLoadListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentStar_detail_video extends Fragment implements
		RefreshLoadListView.OnRefreshOrLoadListener {
	private ListView listView;
	private static NewsAdapter adapter;
	/**
	 * Shared by all instances and passed to every adapter, so clearing and refilling it changes
	 * what the current adapter shows.
	 */
	static List<NewsListEntity> videolist = new ArrayList<NewsListEntity>();
	private LinearLayout above_framlayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new NewsAdapter(getActivity(), videolist, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.star_rank_detail_act_listview, null);
		listView = (ListView) v.findViewById(R.id.star_listview);
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static adapter holds this activity; it is let go unless a newer instance owns it.
		if (listView != null && listView.getAdapter() == adapter)
			adapter = null;
	}

	/**
	 * No looper is passed, so the handler is bound to the looper of the thread that first
	 * initialises this class.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replaced whole, not merged; a null or empty source leaves it empty.
			videolist.clear();
			if (StarRankDetailAct.videolist != null
					&& StarRankDetailAct.videolist.size() != 0)
				videolist.addAll(StarRankDetailAct.videolist);
			// A message that arrives with no adapter still updates the list, and the next adapter
			// shows it from its first draw.
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	};

	private void reloadData(View v) {
		LinearLayout reload_layout = (LinearLayout) v
				.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "在这里重新加载", 1000).show();
			}
		});
	}

	@Override
	public void onRefresh(View view) {

	}

	@Override
	public void onNextPage(View view) {

	}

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
