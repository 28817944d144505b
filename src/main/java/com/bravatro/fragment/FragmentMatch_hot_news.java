/*
 * Inflates a refreshable list layout, registers the fragment as its pull-down and next-page
 * listener, and wires the reload bar to show a toast. The overlay helpers only toggle visibility,
 * and do nothing until intiAboveLayout has stored the overlay view.
 */
package com.bravatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravatro.glorypp.R;
import com.bravatro.selfview.RefreshLoadListView;

public class FragmentMatch_hot_news extends Fragment implements
		RefreshLoadListView.OnRefreshOrLoadListener {

	/**
	 * Show pro Listview
	 */
	private RefreshLoadListView listView;
	/**
	 * 顶部的布局
	 */
	private LinearLayout above_framlayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_listview, null);
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		// The fragment itself receives both the pull-down and the next-page callbacks.
		listView.setonRefreshListener(this);
		reloadData(v);
		intiAboveLayout(v);
		return v;
	}

	/**
	 * data reload
	 */
	private void reloadData(View v) {
		// Held in a local variable rather than a field, because only the click listener below uses
		// it.
		LinearLayout reload_layout = (LinearLayout) v
				.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap only shows a toast; the list is not touched.
				Toast.makeText(getActivity(), "在这里重新加载", 1000).show();
			}
		});
	}

	/**
	 * pull down to refresh
	 */
	@Override
	public void onRefresh(View view) {
	}

	/**
	 * Loading more
	 */
	@Override
	public void onNextPage(View view) {
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		// The null check makes calls made before onCreateView has found the overlay harmless.
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}
}
