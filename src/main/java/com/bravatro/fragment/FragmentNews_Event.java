/*
 * Shows a paged news feed in a pull-to-refresh list. Creating the view, pulling or tapping reload
 * starts again at page 1, and reaching the end of the list asks for the next page. Each request
 * runs as a getRecommendData task that fetches the page text off the main thread. Back on the main
 * thread it parses the text with ReturnList.getNewsData, appends to or replaces newsListEntities,
 * and tells recommendAdapter to redraw. The loading layer shows while a fresh load runs, and the
 * reload layout appears only when there is nothing to show.
 */
package com.bravatro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class FragmentNews_Event extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener{
	
	private RefreshLoadListView listView;
	
	// 第几页
	private int page = 1;
	
	/**
	 * True when the next finished request should replace the list instead of appending to it.
	 * onCreateView and onRefresh set it and onNextPage clears it.
	 */
	private boolean refresh_commend = false;
	//当前所在的fragment
	public static String CurrentPage = "";

	private LinearLayout above_framlayout; 
	
	private LinearLayout reload_layout;
	
	private NewsAdapter recommendAdapter;
	
	/**
	 * recommendAdapter is built over this same list in onCreate, so the code changes it in place
	 * and calls notifyDataSetChanged; it never swaps in a new list.
	 */
	List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with onPageEnd in onPause so analytics counts the time spent on this page.
		MobclickAgent.onPageStart("FragmentNews_Event");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FragmentNews_Event");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CurrentPage is read once here, so a later change to the static field does not reach this
		// adapter.
		recommendAdapter = new NewsAdapter(getActivity(), newsListEntities,CurrentPage);
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_listview, null);
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		// This fragment is the listener, so pulling the list calls onRefresh and reaching its end
		// calls onNextPage.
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
	
	private void reloadData(View v){
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefresh(v);
				showAboveLayout();
			}
		});
	}
	
	@Override
	public void onRefresh(View view) {
		// Offline only triggers the activity's notice, and the request still goes out. The host
		// activity must be a MainActivity for this cast.
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		page = 1;
		refresh_commend = true;
		getRecommend();
		// The pull header closes at once, while the list itself changes later when the task
		// finishes.
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		// Advances one page per load; after pages 1 and 2 the next request asks for page 3.
		page++;
		refresh_commend = false;
		getRecommend();
	}
	
	private void getRecommend(){
		new getRecommendData().execute();
	}
	
	public class getRecommendData extends AsyncTask<Object, Object, String>{
		// The page and the flag are taken when the request is made, so a later pull or load cannot
		// change what this one fetches or whether it clears the list.
		private int page = FragmentNews_Event.this.page;
		private boolean refresh_commend = FragmentNews_Event.this.refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			return MyGet_1.getResult("http://api.newsfeed.example/pingPang/entry?type=news&title=match&count=15&page="+page);
		}
		
		@Override
		protected void onPostExecute(String result) {
			reload_layout.setVisibility(View.GONE);
			// A null result leaves the current list untouched.
			if(result != null){
				// A refresh empties the list before parsing, so if the new page comes back empty
				// the list stays empty.
				if (refresh_commend) {
					newsListEntities.clear();
				}
				List<NewsListEntity> newsList = ReturnList.getNewsData(result,getActivity());
				if (newsList != null && newsList.size() != 0) {
					newsListEntities.addAll(newsList);
					listView.onNextPageComplete();
				} else {
					// An empty page 1 leaves nothing to show, so the reload layout appears. An
					// empty later page only ends paging by removing the footer.
					if(page==1){
						reload_layout.setVisibility(View.VISIBLE);
					}else{
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
				}
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			}else{//无网络或者接口出现其它问题
				// After a failed request, the reload layout is offered only when no earlier items
				// are on screen.
				if(newsListEntities.size() == 0){
					reload_layout.setVisibility(View.VISIBLE);
				}else{
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}
		}
	}
	
	/**
	 * 初始化加载层
	 * @param view
	 */
	public void intiAboveLayout(View view){
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}
	
	/**
	 * 显示加载层
	 */
	public void showAboveLayout(){
		if(above_framlayout != null){
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏加载层
	 */
	public void hindAboveLayout(){
		if(above_framlayout != null){
			above_framlayout.setVisibility(View.GONE);
		}
	}
}
