/*
 * Shows a paged news feed in a pull-to-refresh list. Creating the view, pulling or tapping reload
 * starts from page 1, and scrolling to the end loads the next page. Every request runs as a
 * getRecommendData task that fetches the page text in the background. On the main thread it then
 * parses the text with ReturnList.getNewsData, replaces or extends newsListEntities, and redraws
 * through recommendAdapter. The loading layer covers the list until a task finishes, and the
 * reload layout shows only when nothing could be displayed.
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

public class FragmentNews_Figure extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener{
	
	private RefreshLoadListView listView;
	
	// 第几页
	private int page = 1;
	
	/**
	 * Tells the next finished request to clear the list before adding. onCreateView and onRefresh
	 * set it to true and onNextPage sets it to false.
	 */
	private boolean refresh_commend = false;
	//当前所在的fragment
	public static String CurrentPage = "";
	
	private LinearLayout above_framlayout; 
	
	private LinearLayout reload_layout;
	
	private NewsAdapter recommendAdapter;
	
	/**
	 * Shared with recommendAdapter from onCreate onward, so changes are made in place and followed
	 * by notifyDataSetChanged.
	 */
	List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Matched by onPageEnd in onPause to bracket this page for analytics.
		MobclickAgent.onPageStart("FragmentNews_Figure");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FragmentNews_Figure");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static CurrentPage is read only at this moment.
		recommendAdapter = new NewsAdapter(getActivity(), newsListEntities,CurrentPage);
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_listview, null);
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		// With this fragment as listener, a pull reaches onRefresh and reaching the list's end
		// reaches onNextPage.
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
				// Restarts from page 1 and shows the loading layer again, which onPostExecute
				// hides.
				onRefresh(v);
				showAboveLayout();
			}
		});
	}
	
	@Override
	public void onRefresh(View view) {
		// Being offline only shows the activity's notice and does not stop the request. The cast
		// needs a MainActivity host.
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		page = 1;
		refresh_commend = true;
		getRecommend();
		// Closes the pull header immediately; the new data is shown later by onPostExecute.
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		// Each load asks for one page more than the last, for example page 4 after page 3.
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
		private int page = FragmentNews_Figure.this.page;
		private boolean refresh_commend = FragmentNews_Figure.this.refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			return MyGet_1.getResult("http://api.newsfeed.example/pingPang/entry?type=news&title=figure&count=15&page="+page);
		}
		
		@Override
		protected void onPostExecute(String result) {
			reload_layout.setVisibility(View.GONE);
			// Nothing on screen changes for a null result except the layouts below.
			if(result != null){
				// Clearing happens before parsing, so a refresh that brings back no items leaves
				// an empty list.
				if (refresh_commend) {
					newsListEntities.clear();
				}
				List<NewsListEntity> newsList = ReturnList.getNewsData(result,getActivity());
				if (newsList != null && newsList.size() != 0) {
					newsListEntities.addAll(newsList);
					listView.onNextPageComplete();
				} else {
					// No items on page 1 means there is nothing to show, so reload appears. No
					// items on a later page only removes the footer to stop paging.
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
				// After a failure, reload is offered only if the list has no items from earlier
				// loads.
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
