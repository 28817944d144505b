package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (served by no registry here): the app's page and session calls
 * are accepted and nothing is reported.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
