package com.bravatro.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for an activity using SlidingMenu
 * 
 */
public interface SlidingActivityBase {
	
	/**
	 * Sets the Behind view by a resource id
	 * 
	 * @param layoutResID the layoutResID
	 */
	public void setBehindContentView(int layoutResID);
	
	/**
	 * Sets the Behind view to the view provided
	 * 
	 * @param view the Behind view View
	 */
	public void setBehindContentView(View view);
	
	/**
	 * Sets the Behind view to the view provided
	 * 
	 * @param view the Behind view View
	 * @param layoutParams the Behind view LayoutParams
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets the sliding menu.
	 * 
	 * @return The menu
	 */
	public SlidingMenu getSlidingMenu();
	
	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();
	
	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();
	
	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public void showMenu();
	
	/**
	 * Open the SlidingMenu and show the secondary menu view.
	 */
	public void showSecondaryMenu();
	
	/**
	 * Sets whether or not the ActionBar uses the sliding animation
	 * 
	 * @param b Whether or not the ActionBar uses the sliding animation
	 */
	public void setSlidingActionBarEnabled(boolean b);
}
