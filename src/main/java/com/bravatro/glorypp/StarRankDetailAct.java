/*
 * Shows one player's detail page. A header sized to two fifths of the screen height holds the
 * name, score and picture from the Intent. Below it are three swipeable tabs for news, video and
 * picture items. The tab contents sit in three public static lists that the tab fragments read.
 * onCreate empties them and messages each fragment's static handler, then fetches the detail when
 * starId is present. onPostExecute sorts the fetched items into the three lists by type and
 * messages the handlers again so the fragments can redraw.
 */
package com.bravatro.glorypp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.adapter.TabsPagerAdapter;
import com.bravatro.entity.NewsListEntity;
import com.bravatro.fragment.FragmentStar_detail_pic;
import com.bravatro.fragment.FragmentStar_detail_video;
import com.bravatro.fragment.FragmentStar_detail_wenzhang;
import com.bravatro.selfview.PagerSlidingTabStrip;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.ReturnList;
import com.bravatro.utils.ScreenAdaptiveUtil;
import com.tallania.utils.imagecache.BitmapUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class StarRankDetailAct extends FragmentActivity {

	private ViewPager productPager;
	private PagerSlidingTabStrip tabs;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String starId, starName, starPic, starScore;

	/**
	 * Static, so these lists outlive this activity and are shared with the tab fragments. Every
	 * change made to them here is followed by a message to each fragment handler.
	 */
	public static List<NewsListEntity> wenzhang_list = new ArrayList<NewsListEntity>();
	public static List<NewsListEntity> videolist = new ArrayList<NewsListEntity>();
	public static List<NewsListEntity> piclist = new ArrayList<NewsListEntity>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StarRankDetailAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StarRankDetailAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.star_rank_detail_act);
		PushAgent.getInstance(this).onAppStart();
		starId = getIntent().getStringExtra("starId");
		starName = getIntent().getStringExtra("starName");
		starPic = getIntent().getStringExtra("starPic");
		starScore = getIntent().getStringExtra("starScore");
		// init must fill fragments before findView builds the pager adapter from that list.
		// intiData reads the extras already stored in fields.
		init();
		findView();
		intiData();
		LinearLayout star_rank_detail_top_back = (LinearLayout) findViewById(R.id.star_rank_detail_top_back);
		star_rank_detail_top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		intiBottomData();
		// 获取数据
		if(starId != null){
			new getRecommendData().execute();
		}
	}

	/**
	 * Publishes empty lists at once, so the tabs do not show a previous player's items while the
	 * new request runs.
	 */
	private void intiBottomData() {
		wenzhang_list.clear();
		piclist.clear();
		videolist.clear();
		FragmentStar_detail_video.handler.sendEmptyMessage(0);
		FragmentStar_detail_wenzhang.handler.sendEmptyMessage(0);
		FragmentStar_detail_pic.handler.sendEmptyMessage(0);
	}

	private TextView star_rank_detail_name, star_rank_detail_score;
	private ImageView star_rank_detail_topimg;

	private void intiData() {
		// 获取屏幕的大小
        if(ScreenAdaptiveUtil.displayHeight == 0){
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ScreenAdaptiveUtil.displayWidth = dm.widthPixels;
            ScreenAdaptiveUtil.displayHeight = dm.heightPixels; 
        }
		RelativeLayout star_rank_detail_top_layout = (RelativeLayout) findViewById(R.id.star_rank_detail_top_layout);
		// Integer arithmetic gives two fifths of the screen height: a 1920-pixel display yields
		// 1920 * 2 / 5 = 768 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenAdaptiveUtil.displayHeight * 2 / 5);
		star_rank_detail_top_layout.setLayoutParams(lp);
		star_rank_detail_topimg = (ImageView) findViewById(R.id.star_rank_detail_topimg);
		star_rank_detail_name = (TextView) findViewById(R.id.star_rank_detail_name);
		star_rank_detail_score = (TextView) findViewById(R.id.star_rank_detail_score);

		// Missing extras are shown as empty text rather than passing null to setText.
		star_rank_detail_name.setText(starName != null ? starName : "");
		star_rank_detail_score.setText(starScore != null ? starScore : "");
		if (starPic != null && !"".equals(starPic)) {
			// Any failure while loading the picture is swallowed, so the image view keeps whatever
			// the layout defines.
			try {
				BitmapUtil.getInstance().getDrawable(starPic,
						star_rank_detail_topimg);
			} catch (Exception e) {
			}
		}
	}

	private void init() {
		fragments.add(new FragmentStar_detail_wenzhang());
		fragments.add(new FragmentStar_detail_video());
		fragments.add(new FragmentStar_detail_pic());

	}

	public void findView() {
		productPager = (ViewPager) findViewById(R.id.star_rank_detail_viewpager);
		// A limit of 3 covers every tab page, since there are only three.
		productPager.setOffscreenPageLimit(3);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.star_rank_detail_tabtrip);

		tabs.setShouldExpand(true);
		tabs.setUnSelectTextColor(0xff737373);
		tabs.setSelectTextColor(getResources().getColor(R.color.red));
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(getResources().getColor(R.color.red));

		// Converts 4 dp to pixels for the current density: at density 2.0 this gives 8 pixels.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		// Titles are matched to fragments by index, so this order must follow the order init adds
		// them: news, video, picture.
		String[] starRankDetailBottom = new String[] { "新闻", "视频", "图片" };
		productPager.setAdapter(new TabsPagerAdapter(
				getSupportFragmentManager(), starRankDetailBottom, fragments));
		productPager.setPageMargin(pageMargin);
		tabs.setViewPager(productPager);
	}

	// 获取数据
	public class getRecommendData extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			System.out.println("url--"+ "http://api.example/pingPang/entry?type=hero&title=detail&" + "id=" + starId);
			return MyGet_1.getResult("http://api.example/pingPang/entry?type=hero&title=detail&" + "id="
					+ starId);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				List<NewsListEntity> posts = ReturnList
						.getStar_single_detail(result, StarRankDetailAct.this);

				// An empty or unparsed reply leaves the lists as they were, which after
				// intiBottomData is empty. The handlers below are still messaged.
				if (posts != null && posts.size() != 0) {
					wenzhang_list.clear();
					piclist.clear();
					videolist.clear();
					for (int i = 0; i < posts.size(); i++) {
						NewsListEntity newsListEntity = posts.get(i);
						// type "1" goes to news, "2" to pictures and "3" to videos. Items with any
						// other type are dropped.
						if ("1".equals(newsListEntity.getType())) {
							wenzhang_list.add(newsListEntity);
						} else if ("2".equals(newsListEntity.getType())) {
							piclist.add(newsListEntity);
						} else if ("3".equals(newsListEntity.getType())) {
							videolist.add(newsListEntity);
						}
					}
				}
				// Runs whenever a reply arrives, even if nothing was sorted. It does not run on a
				// null result, so the tabs then keep the empty lists set in onCreate.
				FragmentStar_detail_video.handler.sendEmptyMessage(0);
				FragmentStar_detail_wenzhang.handler.sendEmptyMessage(0);
				FragmentStar_detail_pic.handler.sendEmptyMessage(0);
			}
		}
	}
}
