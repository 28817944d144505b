package com.bravatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravatro.adapter.TabsPagerAdapter;
import com.bravatro.base.BaseSlidingFragmentActivity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.SetActivity;
import com.bravatro.selfview.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 比赛：热门、赛事、赛程、资讯四个标签
 */
public class FragmentMatch extends Fragment {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager productPager;
	private PagerSlidingTabStrip tabs;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentMatch"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentMatch");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_match, null);
		findView(v, getActivity());
		findHomeButtonId(v, getActivity());
		return v;
	}

	private void init() {
		// 顺序与findView里的titles一致
		fragments.add(new FragmentMatch_Hot());
		fragments.add(new FragmentMatch_Event());
		fragments.add(new FragmentMatch_Schedule());
		fragments.add(new FragmentMatch_hot_news());
	}

	public void findHomeButtonId(View v, final Context context) {
		v.findViewById(R.id.mainhome_Image_match).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((BaseSlidingFragmentActivity) context).showMenu();
					}
				});
		v.findViewById(R.id.mainset_Image_match).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SetActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.roll_in_from_right, R.anim.no_animation);
					}
				});
	}

	public void findView(View v, final Context context) {
		productPager = (ViewPager) v.findViewById(R.id.mainViewpager_match);
		productPager.setOffscreenPageLimit(3);
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs_match);
		tabs.setShouldExpand(true);
		tabs.setUnSelectTextColor(0xFF737373);
		tabs.setSelectTextColor(getResources().getColor(R.color.red));
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(getResources().getColor(R.color.red));
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		String[] titles = { "热门", "赛事", "赛程", "资讯" };
		productPager
				.setAdapter(new TabsPagerAdapter(
						getChildFragmentManager(), titles, fragments));
		productPager.setPageMargin(pageMargin);
		tabs.setViewPager(productPager);
	}
}
