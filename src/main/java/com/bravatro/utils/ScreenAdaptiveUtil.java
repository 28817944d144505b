/*
 * Holds the display width and height as shared static values, zero until assigned.
 */
package com.bravatro.utils;

public class ScreenAdaptiveUtil {
	public static int displayWidth=0;
	public static int displayHeight=0;
}
