/*
 * Hosts two ranking pages in a swipeable pager with a tab strip above it, plus buttons that open
 * the sliding menu and the settings screen. onCreate makes the page fragments once, and
 * onCreateView builds the pager adapter over them, so a recreated view reuses the same two
 * instances. The strip is static, and the show, hide and scroll toggles act on the last view
 * created; they do nothing before a view exists.
 */
package com.bravatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravatro.adapter.TabsPagerAdapter;
import com.bravatro.base.BaseSlidingFragmentActivity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.SetActivity;
import com.bravatro.selfview.ControlScrollViewPager;
import com.bravatro.selfview.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentStars extends Fragment {
	private ControlScrollViewPager productPager;
	/**
	 * Static, so it points at the strip of the most recent view of any instance.
	 */
	private static PagerSlidingTabStrip tabs;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentStars");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentStars");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stars, null);
		findView(v, getActivity());
		findHomeButtonId(v, getActivity());
		return v;
	}

	private void init() {
		// The order must match the titles array in findView: index 0 pairs with the first title,
		// index 1 with the second.
		fragments.add(new FragmentStars_WorldNo1());
		fragments.add(new FragmentStars_PopularRank1());
	}

	public void findHomeButtonId(View v, final Context context) {
		v.findViewById(R.id.mainhome_Image_star).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((BaseSlidingFragmentActivity) context).showMenu();
					}
				});
		v.findViewById(R.id.mainset_Image_star).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SetActivity.class);
						startActivity(intent);
						// The settings screen enters with roll_in_from_right, and this screen
						// leaves with no_animation.
						getActivity().overridePendingTransition(
								R.anim.roll_in_from_right,
								R.anim.no_animation);
					}
				});
	}

	public void findView(View v, Context context) {
		productPager = (ControlScrollViewPager) v
				.findViewById(R.id.mainViewpager_star);
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs_star);
		tabs.setShouldExpand(true);
		// An ARGB value: a fully opaque grey for unselected titles.
		tabs.setUnSelectTextColor(0xff737373);
		tabs.setSelectTextColor(getResources().getColor(R.color.red));
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(getResources().getColor(R.color.red));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts 4 dp to pixels for this screen; at a density of 2.0 that gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		String[] titles = { "世界排名", "人气排行" };
		productPager.setAdapter(new TabsPagerAdapter(
				getChildFragmentManager(),
				titles, fragments));
		productPager.setPageMargin(pageMargin);
		tabs.setViewPager(productPager);
	}

	public void showTab() {
		if (tabs != null)
			tabs.setVisibility(View.VISIBLE);
	}

	public void hindTab() {
		if (tabs != null)
			tabs.setVisibility(View.GONE);
	}

	/**
	 * 是否能滑动
	 */
	public void setViewPagerSlide() {
		if (productPager != null)
			productPager.setScrollable(true);
	}

	public void setViewPager_UnSlide() {
		if (productPager != null)
			productPager.setScrollable(false);
	}
}
