package com.bravatro.pull_to_refresh_view.iphonetreeview;

/**
 * Implemented by scrollable views to tell the pull-to-refresh layout when a pull-down may start.
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * 
	 * @return true如果可以下拉否则返回false
	 */
	boolean canPullDown();

}
