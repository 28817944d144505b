/*
 * Shows the hot news feed as a pull-to-refresh list of news pages under a carousel header of up to
 * five featured items. Each getRecommendData task fetches a page off the main thread and passes it
 * to operateBottomData. That method appends to or replaces newsListEntities and, through
 * operateHeadData, fills the carousel only while it is empty. The header stays nearly flat until
 * the carousel has items, then takes 28% of the screen height. While the fragment is resumed, a
 * Timer posts a message every 8 seconds to the static handler_my, which moves the carousel one
 * step.
 */
package com.bravatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.adapter.GalleryAdapter;
import com.bravatro.adapter.NewsAdapter;
import com.bravatro.entity.NewsListEntity;
import com.bravatro.glorypp.Html5Activity;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.VideoDetaiActivity;
import com.bravatro.selfview.FlowIndicator;
import com.bravatro.selfview.RefreshLoadListView;
import com.bravatro.selfview.UserGallery;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.bravatro.utils.ScreenAdaptiveUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentNews_Hot extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener{
	/**
	 * Static so the timer task can reach it. It is created in onCreate on the main thread, so its
	 * messages run there and can move the gallery.
	 */
	public static MyHandler handler_my;
	//当前所在的fragment
		public static String CurrentPage = "";
	private RefreshLoadListView listView;
	
	private FlowIndicator flow_head;
	
	private View ad_head;
	
	private UserGallery gallery_head;
	
	private GalleryAdapter adapter;	
	// ad_head 的标题
	TextView gtitle_head;
	private TextView gtitle_amuse;
	
	public String ImgUrl;
	
	public String subject_mid;
	/**
	 * Static, so it is shared across instances; onResume replaces it and onPause cancels it.
	 */
	public static Timer timer;
	public static final String hotfragmentHeaderview = "首页顶部轮滑产品";
	public  String subject_Name;
	
	
	// 第几页
	private int page = 1;
	
	private boolean refresh_commend = false;

	private boolean hasMore = true;
	
	private LinearLayout above_framlayout; 
	
	private LinearLayout reload_layout;
	
	private NewsAdapter recommendAdapter;

	/**
	 * Carousel entries, at most five, shared with the GalleryAdapter built in findView.
	 */
	private ArrayList<NewsListEntity> items = new ArrayList<NewsListEntity>();// 顶部轮播数据
	
	boolean flag = true;
	
	List<NewsListEntity> newsListEntities = new ArrayList<NewsListEntity>();
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("FragmentNews_Hot");
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		// A cancelled Timer cannot take new tasks, so the old one is dropped and a fresh one is
		// built.
		if(timer != null)
    	{
    		timer.cancel();
    		timer = null;
    	}
		
		timer = new Timer();
		
		// 每8秒切换一次顶部轮播
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// This runs on the timer's own thread, so it only posts a message and handler_my
				// moves the gallery on the main thread.
				handler_my.sendEmptyMessage(1);
			}
		}, 8000, 8000);

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FragmentNews_Hot");
		if(timer != null)
		{
			timer.cancel();
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handler_my has to exist before onResume starts the timer.
		handler_my = new MyHandler();
		recommendAdapter = new NewsAdapter(getActivity(), newsListEntities,CurrentPage);
		if(newsListEntities != null){
			newsListEntities.clear();
		}
				
		if(items != null){
			items.clear();
		}
		
	};
	
	public void showNextHeaderItem(Message msg) {
	    // Skipped while the carousel is empty. Otherwise the next position is selected, and
	    // onItemSelected maps it back with modulo items.size().
	    if (items.size() > 0) {
	        gallery_head.setSelection(gallery_head.getSelectedItemPosition() + 1);
	    }
	}
		
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_listview, null);
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		// listView must already be found, because this adds the carousel header to it. It also
		// runs before setAdapter, since ListView on older platform versions rejects headers added
		// after the adapter.
		findView(getActivity());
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
	
	public void findView(final Context context){
		ad_head = LayoutInflater.from(context).inflate(R.layout.gallery_cell, null);
		// Starts at 0.1% of the screen height, 1 pixel on a 1920-pixel display, so the empty
		// header takes almost no room until onPostExecute resizes it.
		ad_head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (ScreenAdaptiveUtil.displayHeight * 0.001)));
		gallery_head = (UserGallery) ad_head.findViewById(R.id.gallery);
		flow_head = (FlowIndicator) ad_head.findViewById(R.id.flow);
		gtitle_head = (TextView) ad_head.findViewById(R.id.gallerytitle);
		ViewPager mPager=new ViewPager(getActivity());
		gallery_head.setmPager(mPager);
		listView.addHeaderView(ad_head);
		listView.setHeaderDividersEnabled(false);
		adapter = new GalleryAdapter(getActivity(), items);
		gallery_head.setAdapter(adapter);
		
		gallery_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Gallery positions run past the item count, so they are reduced modulo
				// items.size(). Type 1 opens the details page, 2 the image page and 3 the video
				// screen; any other type does nothing. When offline, a notice and a toast appear
				// instead.
				NewsListEntity newsListEntity = items.get(position% items.size());
				if(!NetUtil.isNetConnected(context)){
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else if("1".equals(newsListEntity.getType())){
					Intent intent = new Intent(context, Html5Activity.class);
					intent.putExtra("htmlUrl", "http://www.newsfeed.example/news/details?id=" + newsListEntity.getId());
					context.startActivity(intent);
				}else if("2".equals(newsListEntity.getType())){
					Intent intent = new Intent(context, Html5Activity.class);
					intent.putExtra("htmlUrl", "http://www.newsfeed.example/news/img?id=" + newsListEntity.getId());
					context.startActivity(intent);
				}else if("3".equals(newsListEntity.getType())){
					Intent intent = new Intent(context, VideoDetaiActivity.class);
					intent.putExtra("videoId", newsListEntity.getId());
					context.startActivity(intent);
				}
			}
		});

		gallery_head.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the indicator dot and the title in step with the selected entry; position
				// 5003 with 5 items is entry 3.
				flow_head.setSeletion(position% items.size());
				NewsListEntity item = items.get(position% items.size());
				if(item !=null)
				gtitle_head.setText(item.getTitle());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * 对头部的视图进行初始化
	 * 
	 * @param result
	 *            网络获取的数据
	 */
	public void operateHeadData(String result, List<NewsListEntity> newsList) {
		// Header entries come from the header section of the same response, and at most the first
		// five are used.
		List<NewsListEntity> newsHeaderList = ReturnList.getNewsHeaderData(result,getActivity());
		
		// Runs only while the carousel is empty, so a later page leaves it as it is. A refresh
		// with data clears items first in operateBottomData.
		if (items.size() == 0) {
			if (newsHeaderList != null && newsHeaderList.size() != 0) {
				if(newsHeaderList.size() < 5){
					items.addAll(newsHeaderList);
				}else{
					for (int i = 0; i < 5; i++) {
						items.add(newsHeaderList.get(i));
					}
				}
				
			}else{
				// Without header entries, the carousel falls back to this page's news. It takes
				// all of them if there are fewer than five, otherwise the last five in reverse;
				// from 15 items that is indices 14, 13, 12, 11 and 10.
				if (newsList != null && newsList.size() != 0) {
					if(newsList.size() < 5){
						items.addAll(newsList);
					}else{
						for (int i = 0; i < 5; i++) {
							items.add(newsList.get(newsList.size() - 1 - i));
						}
					}
				}
			}
			flow_head.setCount(items.size());
			adapter.notifyDataSetChanged();
			// The listeners reduce this position modulo items.size(), so 5000 shows entry 0 with 5
			// items and entry 2 with 3 items.
			gallery_head.setSelection(5000);	
		}
	}
	
	private void operateBottomData(String result){
		// Lists are cleared only when the new page has data, so a refresh that returns nothing
		// keeps the old list and carousel. An empty page just removes the load footer.
		List<NewsListEntity> newsList = ReturnList.getNewsData(result,getActivity());
		if (newsList != null && newsList.size() != 0) {
			System.out.println("22222222====" + refresh_commend);
			if (refresh_commend) {
				newsListEntities.clear();
				items.clear();
			}
			// Gets the whole response so the carousel can use its header section, with this page's
			// news as the fallback.
			operateHeadData(result, newsList);
			newsListEntities.addAll(newsList);
			listView.onNextPageComplete();
		} else {
			listView.removeFooterView();
		}
		recommendAdapter.notifyDataSetChanged();
	}
	
	private void getRecommend(){
		new getRecommendData().execute();
	}
	
	public class getRecommendData extends AsyncTask<Object, Object, String>{
		// The page and the flag are taken when the request is made, so a later pull or load cannot
		// change what this one fetches or whether it clears the list.
		private int page = FragmentNews_Hot.this.page;
		private boolean refresh = refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			return MyGet_1.getResult("http://api.newsfeed.example/pingPang/entry?type=news&title=hot&count=15&page="+page);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// operateBottomData reads the field rather than this snapshot, so the snapshot is
			// written back first. A newer pull or load may have changed the field in the meantime.
			refresh_commend = refresh;
			reload_layout.setVisibility(View.GONE);
			// An empty string is treated as a failure, like null, and leaves the list and carousel
			// unchanged.
			if(result != null && !"".equals(result)){
				operateBottomData(result);
			}else{//无网络或者接口出现其它问题
				listView.removeFooterView();
			}
			// Header height follows the carousel. With no entries it collapses to 0.1% of the
			// screen height, and reload shows if the list is also empty. Otherwise it grows to
			// 28%, which is 537 pixels on a 1920-pixel display.
			if (items.size() == 0) {
				ad_head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (ScreenAdaptiveUtil.displayHeight * 0.001), AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
				if(newsListEntities.size() == 0){
					reload_layout.setVisibility(View.VISIBLE);
				}else{
					reload_layout.setVisibility(View.GONE);
				}
			} else {
				ad_head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (ScreenAdaptiveUtil.displayHeight * 0.28), AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
			}
			hindAboveLayout();
			// Cleared after use; the next request takes its own snapshot of whatever onRefresh or
			// onNextPage sets.
			refresh_commend = false;
		}
	}
	
	@Override
	public void onRefresh(View view) {
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		page = 1;
		refresh_commend = true;
		getRecommend();
		// The pull header closes at once, and the data arrives later in onPostExecute.
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		// Later pages leave the carousel alone, because items is already filled.
		page++;
		refresh_commend = false;
		getRecommend();
	}
	
	/** 初始化加载层 */
	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	/** 显示加载层 */
	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏加载层 */
	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}
	
	private void reloadData(View v){
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts from page 1 with the loading layer showing until onPostExecute hides
				// it.
				onRefresh(v);
				showAboveLayout();
			}
		});
	}
	
	/**
	 * Every message, whatever it contains, moves the carousel forward one step.
	 */
	public class MyHandler extends Handler{

		MyHandler() {}

		@Override
		public void handleMessage(Message msg) {
			showNextHeaderItem(msg);
		}
		
	}
}
