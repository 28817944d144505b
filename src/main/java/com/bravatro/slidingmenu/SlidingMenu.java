/*
 * A two-layer side-menu container. A menu frame three quarters of the width sits under a
 * full-width content frame. Showing the menu makes it visible and shifts the content right by that
 * width. showMenu, showContent and toggle only set the flag and call slide, and onLayout reruns
 * slide so the offset follows size changes. While the menu is open, touches on the strip of
 * content still showing are intercepted, and a release there closes the menu.
 */
package com.bravatro.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在下层，内容在上层；显示菜单时内容右移，露出左边3/4宽的菜单
 */
public class SlidingMenu extends ViewGroup {

	private FrameLayout mMenuFrame;
	private FrameLayout mContentFrame;
	private boolean mMenuShowing = false;

	public SlidingMenu(Context context) {
		super(context);
		mMenuFrame = new FrameLayout(context);
		// Starts hidden, matching the initial mMenuShowing of false.
		mMenuFrame.setVisibility(View.INVISIBLE);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame);
		// Added after the menu frame, so it draws on top and gets first chance at touches.
		addView(mContentFrame);
	}

	public void setMenu(View v) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		mMenuShowing = true;
		slide();
	}

	public void showContent() {
		mMenuShowing = false;
		slide();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * Integer arithmetic: a view 1080 pixels wide gives 810. Before the first layout getWidth() is
	 * 0, so a showMenu call then shifts the content by 0 until onLayout calls slide again.
	 */
	private int getMenuWidth() {
		return getWidth() * 3 / 4;
	}

	/** 按当前状态摆放内容 */
	private void slide() {
		mMenuFrame.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		mContentFrame.setTranslationX(mMenuShowing ? getMenuWidth() : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// Uses the same 3/4 rule as getMenuWidth, but on the spec size instead of getWidth(). The
		// two agree once layout has run.
		mMenuFrame.measure(MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.EXACTLY), heightSpec);
		mContentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mMenuFrame.layout(0, 0, mMenuFrame.getMeasuredWidth(), b - t);
		mContentFrame.layout(0, 0, r - l, b - t);
		// Reapplied here because the translation depends on getWidth(), which is known only after
		// layout.
		slide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时，露在右边的内容不接收触摸
		return mMenuShowing && ev.getX() >= getMenuWidth();
	}

	/**
	 * Reached for intercepted events and for events no child consumed. Returning true while the
	 * menu is open keeps the rest of the gesture here. Only an ACTION_UP on the strip (x at or
	 * beyond the menu width) closes the menu, so a press that moves onto the strip does not.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mMenuShowing) {
			return false;
		}
		// 点一下露出的内容，收起菜单
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() >= getMenuWidth()) {
			showContent();
		}
		return true;
	}
}
