package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push SDK (served by no registry here): the app's start call is accepted and no
 * push channel is opened.
 */
public class PushAgent {
	private static PushAgent instance;

	/**
	 * The context is ignored here, while the real push SDK keeps it to set the agent up.
	 */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}
}
