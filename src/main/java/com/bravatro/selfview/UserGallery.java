/*
 * A Gallery for use inside a ViewPager. Once a pager is passed to setmPager, every touch the
 * gallery handles first tells that pager to stop intercepting, so horizontal drags scroll the
 * gallery instead of flipping pages.
 */
package com.bravatro.selfview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 放在ViewPager里的Gallery：触摸时不让ViewPager抢走横向滑动
 */
@SuppressWarnings("deprecation")
public class UserGallery extends Gallery {

	private ViewPager mPager;

	public UserGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no pager set, touches go straight to the Gallery. The request is repeated on every
		// event because the parent clears it when a new gesture starts.
		if (mPager != null) {
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
