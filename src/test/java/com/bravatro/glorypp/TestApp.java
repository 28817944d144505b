package com.bravatro.glorypp;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import server.ApiServer;

/**
 * The tests' and the start's link to the server stand-in, and their wait for the app's requests.
 */
public class TestApp {

	/** Starts the server stand-in and points the JVM proxy settings (so every app host) at it. */
	public static void online() {
		// Each test calls this in setUp, and the returned port is the server's.
		int port = ApiServer.start();
		// The JVM's http proxy properties send plain-http requests to any host, such as
		// api.example, to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until no AsyncTask is queued or running and the looper stays idle. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A 30 s cap, so a hung request ends the wait and lets the assertions fail instead of
		// hanging the run.
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		// Needs three quiet passes in a row, about 120 ms. A finished task posts its result to the
		// looper, which may start the next request, so one quiet check can fall in that gap.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
