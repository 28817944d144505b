/*
 * Hosts four child fragments in a ViewPager with a sliding tab strip, plus header buttons that
 * open the sliding menu and the settings screen. The child fragments are created once in onCreate,
 * so a recreated view reuses the same instances through a new pager adapter built on the child
 * fragment manager. Titles are paired with fragments by position.
 */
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

public class FragmentNews extends Fragment {
	/**
	 * 四个碎片
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * for Show fragment
	 */
	private ViewPager productPager;
	/**
	 * Fragment title
	 */
	private PagerSlidingTabStrip tabs;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentNews"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentNews");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per fragment instance; doing this in onCreateView would add four more children
		// each time the view is rebuilt.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, null);
		findView(v, getActivity());
		findHomeButtonId(v, getActivity());
		return v;
	}

	private void init() {
		fragments.add(new FragmentNews_Hot());
		fragments.add(new FragmentNews_Event());
		fragments.add(new FragmentNews_Figure());
		fragments.add(new FragmentNews_Surround());
	}

	/**
	 * setView resource and listener
	 */
	public void findHomeButtonId(View v, final Context context) {

		// The cast requires the host activity to be a BaseSlidingFragmentActivity; any other host
		// fails with a ClassCastException when the button is tapped.
		v.findViewById(R.id.mainhome_Image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((BaseSlidingFragmentActivity) context).showMenu();
					}
				});
		v.findViewById(R.id.mainset_Image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SetActivity.class);
						startActivity(intent);
						// Called right after startActivity, so the settings screen slides in from
						// the right while the current screen does not animate.
						getActivity().overridePendingTransition(R.anim.roll_in_from_right, R.anim.no_animation);
					}
				});
	}

	/**
	 * 初始化布局文件
	 */
	public void findView(View v, final Context context) {
		productPager = (ViewPager) v.findViewById(R.id.mainViewpager);//对应于viewPager的id
		// With four pages, a limit of 3 on each side keeps every page alive, so switching tabs
		// does not destroy and recreate their views.
		productPager.setOffscreenPageLimit(3);
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);//对应于viewPagerIndicator的id
		tabs.setShouldExpand(true);
		tabs.setUnSelectTextColor(0xFF737373);
		tabs.setSelectTextColor(getResources().getColor(R.color.red));
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(getResources().getColor(R.color.red));
		// Converts 4 dp to pixels for the current screen; for example, at a density of 2.0 the
		// margin is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		// The order must match the fragments list: hot, event, figure, then surround.
		String[] titles = { "热门", "赛事", "人物", "游戏" };
		productPager
				.setAdapter(new TabsPagerAdapter(
						getChildFragmentManager(), titles, fragments));
		productPager.setPageMargin(pageMargin);
		tabs.setViewPager(productPager);

	}
}
