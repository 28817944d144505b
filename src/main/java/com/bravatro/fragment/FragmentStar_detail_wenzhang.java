/*
 * Shows the article items copied from StarRankDetailAct.wenzhang_list. A static handler refills
 * the static list and notifies the static adapter, so the activity can push new items without a
 * reference to a fragment. The handler never reads the message content.
 */
package com.bravatro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravatro.adapter.NewsAdapter;
import com.bravatro.entity.NewsListEntity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.StarRankDetailAct;

import java.util.ArrayList;
import java.util.List;

public class FragmentStar_detail_wenzhang extends Fragment {
	private ListView listView;
	private static NewsAdapter adapter;
	/**
	 * Every adapter this class creates gets this same list object, so the handler updates
	 * whichever adapter is current.
	 */
	static List<NewsListEntity> wenzhang_list = new ArrayList<NewsListEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the adapter left by any earlier instance.
		adapter = new NewsAdapter(getActivity(), wenzhang_list, "");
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

	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared first, so a null or empty source leaves an empty list.
			wenzhang_list.clear();
			if (StarRankDetailAct.wenzhang_list != null
					&& StarRankDetailAct.wenzhang_list.size() != 0)
				wenzhang_list.addAll(StarRankDetailAct.wenzhang_list);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	};
}
