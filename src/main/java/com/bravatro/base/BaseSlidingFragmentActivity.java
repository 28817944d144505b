package com.bravatro.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bravatro.slidingmenu.SlidingActivityBase;
import com.bravatro.slidingmenu.SlidingMenu;

/**
 * 带侧滑菜单的FragmentActivity：内容和菜单都放进一个SlidingMenu
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements
		SlidingActivityBase {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// SlidingMenu让内容铺满，不用params
		setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// SlidingMenu让菜单铺满，不用layoutParams
		setBehindContentView(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		// 没有第二个菜单，打开唯一的菜单
		slidingMenu.showMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
		// 没有ActionBar，无事可做
	}

	@Override
	public void onBackPressed() {
		// 菜单打开时先关菜单
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
