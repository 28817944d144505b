/*
 * Robolectric tests of the start screen. setUp builds MainActivity, waits for its loads, and saves
 * the current network info so that @After can restore it after tests that go offline. shown
 * searches the view tree depth-first for a visible TextView with exactly the given text, which
 * tells the tests which section is on screen. tap clicks a view by id and settles. The tests cover
 * bottom-bar switching, recreation, closing with requests pending, the menu and settings buttons,
 * the offline notice, and the events tab.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/** The start screen: its sections, bottom bar, menu, settings and network notice; the events tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A headline the news section shows at start.
	 */
	private static final String HOT = "朱雨玲：下一站目标是单打冠军";
	private MainActivity main;
	private ConnectivityManager cm;
	private NetworkInfo net;

	@Before
	public void setUp() {
		TestApp.online();
		cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		net = cm.getActiveNetworkInfo();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.settle();
	}

	@After
	public void online() {
		shadowOf(cm).setActiveNetworkInfo(net);
	}

	/** The shown text view under v whose text is text, or null. */
	static TextView shown(View v, String text) {
		// isShown requires the view and all its ancestors to be visible and attached, so text in a
		// hidden section does not count.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			// The first match in child order wins. If nothing matches, the result is null.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = shown(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private boolean shows(String text) {
		return shown(main.getWindow().getDecorView(), text) != null;
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		TestApp.settle();
	}

	@Test
	public void bottomBarSwitchesSections() {
		assertTrue(shows(HOT));
		tap(R.id.main_tab_match);
		// Each switch must show the new section's text and hide the previous section's text.
		assertTrue(shows("世乒赛男团决赛  冠军争夺"));
		assertFalse(shows(HOT));
		tap(R.id.main_tab_stars);
		assertTrue(shows("马龙"));
		assertFalse(shows("世乒赛男团决赛  冠军争夺"));
		// 再回到新闻：同一区重新显示，不重复加入
		tap(R.id.main_tab_news);
		assertTrue(shows(HOT));
		assertFalse(shows("马龙"));
	}

	@Test
	public void recreatedScreenFillsItsNewsPages() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TestApp.settle();
		c.recreate();
		TestApp.settle();
		// the news section of the new screen holds its own four pages
		Fragment news = ((Fragment[]) ReflectionHelpers.getField(c.get(), "sections"))[0];
		// Exactly four children: the new screen's pager holds its own pages, no more and no fewer.
		assertEquals(4, ((ViewGroup) news.getView().findViewById(R.id.mainViewpager)).getChildCount());
	}

	@Test
	public void closingWhileSectionsLoadEndsQuietly() throws Exception {
		// with nothing to list, the nearby news, schedule and ranking replies would each show a toast
		String[] keys = { "news", "schedule", "stars" };
		Object[] kept = new Object[keys.length];
		// Saves each previous value with opt, which gives null for a missing key, and then puts an
		// empty array in its place. The finally block puts the values back, and putting null
		// removes the key.
		for (int i = 0; i < keys.length; i++) {
			kept[i] = ApiServer.data.opt(keys[i]);
			ApiServer.data.put(keys[i], new JSONArray());
		}
		try {
			// the server answers only once the screen is gone
			synchronized (ApiServer.class) {
				// While this thread holds the lock on ApiServer.class, replies wait, so every
				// request is still pending when destroy runs.
				ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
				// each section lays out its pages, and they make their requests, once it shows
				for (int id : new int[] { R.id.main_tab_match, R.id.main_tab_stars }) {
					c.get().findViewById(id).performClick();
					// 100 ms of main-looper time lets the tab switch and the page setup post their
					// requests without waiting for replies.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				}
				c.pause().stop().destroy();
			}
			// The replies arrive now, after destroy. The test passes if handling them throws
			// nothing.
			TestApp.settle();
		} finally {
			for (int i = 0; i < keys.length; i++) {
				ApiServer.data.put(keys[i], kept[i]);
			}
		}
	}

	@Test
	public void homeOpensMenuWhoseLoginOpensLogIn_setOpensSettings() {
		tap(R.id.mainhome_Image);
		// Home opens the sliding menu, and the menu's login entry then starts LogInAct.
		assertTrue(main.getSlidingMenu().isMenuShowing());
		tap(R.id.menu_login);
		assertEquals(LogInAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Back先收起菜单，不关主界面
		main.onBackPressed();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertFalse(main.isFinishing());
		tap(R.id.mainset_Image);
		// getNextStartedActivity consumes each intent, so this one is the settings screen, not the
		// earlier login.
		assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineReloadShowsNetNotice() {
		View notice = main.findViewById(R.id.main_net_notice);
		assertEquals(View.GONE, notice.getVisibility());
		// With no active network, the reload tap must show the notice instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(R.id.reload_layout);
		assertEquals(View.VISIBLE, notice.getVisibility());
		// 点一下通知就收起
		notice.performClick();
		assertEquals(View.GONE, notice.getVisibility());
	}

	@Test
	public void eventsListAndOpenTheEventPage() {
		tap(R.id.main_tab_match);
		((ViewGroup) main.findViewById(R.id.tabs_match)).getChildAt(1).performClick();
		TestApp.settle();
		ListView list = (ListView) main.findViewById(R.id.fragment_match_event_listview);
		// Four events come from the server data.
		assertEquals(4, list.getAdapter().getCount());
		// 按日期新的在前
		assertTrue(shows("2014中国乒乓球超级联赛"));
		assertEquals("2014世乒赛团体赛(东京)", ((TextView) list.getChildAt(1).findViewById(R.id.match_event_item_title)).getText().toString());
		list.getChildAt(1).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
		// The row's page address is passed in the htmlUrl extra.
		assertEquals("http://api.example/event/1.html", page.getStringExtra("htmlUrl"));
		// 断网时点一行：提示，不打开页面
		shadowOf(cm).setActiveNetworkInfo(null);
		list.getChildAt(1).performClick();
		assertEquals("亲，网速不给力~~", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_net_notice).getVisibility());
		// Null means no activity was started after the one consumed above.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
