/*
 * Shows one ranking list of players, chosen by the key, time and type extras in the launching
 * Intent. onCreate builds the title from those extras, shows a loading layer and starts a
 * background GET. onPostExecute fills the shared starInfos list and refreshes the adapter, or
 * shows a reload layout on a null result. Tapping the reload layout hides it, shows the loading
 * layer again and repeats the same request. Tapping a row opens StarRankDetailAct with that
 * entry's id, name, picture and score, once a network check passes.
 */
package com.bravatro.glorypp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.adapter.Star_item_list_adapter;
import com.bravatro.entity.StarInfo;
import com.bravatro.fragment.FragmentStars_PopularRank1;
import com.bravatro.fragment.FragmentStars_WorldNo1;
import com.bravatro.utils.MyGet_1;
import com.bravatro.utils.NetUtil;
import com.bravatro.utils.ReturnList;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class StarClasifyRankAct extends Activity {

	private Star_item_list_adapter adapter;
	private ListView listView;
	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll and never
	 * reassigned. notifyDataSetChanged then redraws the rows.
	 */
	List<StarInfo> starInfos = new ArrayList<StarInfo>();
	private LinearLayout reload_layout;
	/**
	 * These are overwritten in onCreate from Intent extras, which are null when an extra is
	 * absent. Concatenation then puts the text null into the title and the query.
	 */
	private String time = "";
	private String clasify = "";
	private String type = "";

	/**
	 * Page-start and resume tracking here pairs with the page-end and pause calls in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StarClasifyRankAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StarClasifyRankAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.starclsify_rank,
				null);
		setContentView(view);
		PushAgent.getInstance(this).onAppStart();
		adapter = new Star_item_list_adapter(this,
				starInfos);
		listView = (ListView) view.findViewById(R.id.starclasify_listview);

		View header = LayoutInflater.from(this).inflate(
				R.layout.star_gray_header, null);
		// Added before setAdapter, as older platform versions require for header views.
		listView.addHeaderView(header);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("position=====" + position);
				if (!NetUtil.isNetConnected(StarClasifyRankAct.this)) {
					Toast.makeText(StarClasifyRankAct.this, "亲，网速不给力~~",
							Toast.LENGTH_SHORT).show();
				} else {
					// position 0 is the header view
					if (position != 0) {
						Intent intent = new Intent(StarClasifyRankAct.this,
								StarRankDetailAct.class);
						// position - 1 maps a row back to starInfos: the first data row has
						// position 1 and reads index 0.
						intent.putExtra("starId",
								starInfos.get(position - 1).id);
						intent.putExtra("starName",
								starInfos.get(position - 1).name);
						intent.putExtra("starPic",
								starInfos.get(position - 1).pic);
						intent.putExtra("starScore",
								starInfos.get(position - 1).score);
						startActivity(intent);
					}
				}
			}
		});
		clasify = getIntent().getStringExtra("key");
		time = getIntent().getStringExtra("time");
		type = getIntent().getStringExtra("type");
		LinearLayout starclsify_rank_tite_back = (LinearLayout) view
				.findViewById(R.id.starclsify_rank_tite_back);
		starclsify_rank_tite_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView starclsify_rank_tite_textview = (TextView) view
				.findViewById(R.id.starclsify_rank_tite_textview);
		String title = "名将";
		// type is compared with the current-page values of the two ranking fragments to choose
		// world or popularity ranking. clasify "1" to "4" then picks men's singles, women's
		// singles, men's team or women's team, prefixed by time. Any other combination keeps the
		// default title.
		if (FragmentStars_WorldNo1.currentPage.equals(type)) {
			if ("1".equals(clasify)) {
				title = time + "世界排行-男单";
			}
			if ("2".equals(clasify)) {
				title = time + "世界排行-女单";
			}
			if ("3".equals(clasify)) {
				title = time + "世界排行-男团";
			}
			if ("4".equals(clasify)) {
				title = time + "世界排行-女团";
			}
		} else if (FragmentStars_PopularRank1.currentPage.equals(type)) {
			if ("1".equals(clasify)) {
				title = time + "人气排行-男单";
			}
			if ("2".equals(clasify)) {
				title = time + "人气排行-女单";
			}
			if ("3".equals(clasify)) {
				title = time + "人气排行-男团";
			}
			if ("4".equals(clasify)) {
				title = time + "人气排行-女团";
			}
		}
		starclsify_rank_tite_textview.setText(title);
		// The reload and loading layouts must be looked up before getRecommend, because
		// onPostExecute and the reload click both use those fields.
		reloadData(view);
		intiAboveLayout(view);
		showAboveLayout();
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			System.out
					.println("-----" + "http://api.example/pingPang/entry?type=hero&title=list" + "&key="
							+ clasify + "&date=" + time + "&ctype=" + type);
			// The query passes clasify as key, time as date and type as ctype. A null result from
			// MyGet_1.getResult is what onPostExecute treats as failure.
			return MyGet_1.getResult("http://api.example/pingPang/entry?type=hero&title=list" + "&key="
					+ clasify + "&date=" + time + "&ctype=" + type);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				List<StarInfo> list = ReturnList
						.getStarSingleClasifyList(result,
								StarClasifyRankAct.this);
				// An empty or unparsable list keeps the previous rows instead of clearing them.
				// The reload layout is still hidden, because the request itself returned.
				if (list != null && list.size() != 0) {
					starInfos.clear();
					starInfos.addAll(list);
				}
				reload_layout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				reload_layout.setVisibility(View.VISIBLE);
			}
			// Hidden on both branches, so the loading layer never stays over the list or over the
			// reload prompt.
			hindAboveLayout();
		}
	}

	/**
	 * 重新刷新
	 * 
	 * @param view
	 */
	private void reloadData(View view) {
		reload_layout = (LinearLayout) view.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reload_layout.setVisibility(View.GONE);
				showAboveLayout();
				getRecommend();
			}
		});
	}

	// 加载进度条
	private LinearLayout above_framlayout;

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		// The null check covers calls made before intiAboveLayout has found the layout.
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
