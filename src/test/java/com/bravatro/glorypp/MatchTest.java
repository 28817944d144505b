/*
 * Tests the match section: the hot-matches list and the schedule. The hot-matches tests check the
 * order of day groups, how a row shows scores, status and start time for each match state, and
 * that pull-to-refresh picks up changed server data. They also check the pinned group header while
 * scrolling, and the loading of older days at the end, including a retry after a failed request.
 * setUp opens the match tab. The helpers read group texts and rows straight from the adapters,
 * scroll and settle, or drag a refresh layout down by 100dp.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bravatro.pull_to_refresh_view.iphonetreeview.IphoneTreeView;
import com.bravatro.pull_to_refresh_view.iphonetreeview.PhoneGroupInfo;
import com.bravatro.utils.ReturnList;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	private MainActivity main;

	@Before
	public void setUp() {
		TestApp.online();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_match).performClick();
		TestApp.settle();
	}

	@Test
	public void hotMatches() throws Exception {
		IphoneTreeView list = (IphoneTreeView) main.findViewById(R.id.mylist);
		// Three day groups, newest first, on the first load.
		assertEquals("[2014-05-13, 2014-05-12, 2014-05-11]", groups(list));
		// 2014-05-12 holds 110 ended, 111 playing, 112 not started: flat rows 4, 5, 6
		View ended = row(list, 4), playing = row(list, 5), coming = row(list, 6);
		// An ended match shows scores and hides the start time. A playing match shows the status
		// text and hides scores. An upcoming match hides scores and shows its start time.
		assertEquals(View.VISIBLE, ended.findViewById(R.id.hotitem_team1_score1).getVisibility());
		assertEquals(View.INVISIBLE, ended.findViewById(R.id.hotitem_match_date).getVisibility());
		assertEquals("进行中", text(playing, R.id.hotitem_Focus_img));
		assertEquals(View.INVISIBLE, playing.findViewById(R.id.hotitem_team1_score1).getVisibility());
		assertEquals(View.INVISIBLE, coming.findViewById(R.id.hotitem_team2_score2).getVisibility());
		assertEquals(View.VISIBLE, coming.findViewById(R.id.hotitem_match_date).getVisibility());
		assertEquals("19:30:00", text(coming, R.id.hotitem_match_date));
		// a playing match's row reused for an ended one drops its status text
		assertEquals("", text(list.getAdapter().getView(4, playing, list), R.id.hotitem_Focus_img));

		// Edits the shared server data in place. Index 10 must be match 113, which shows at flat
		// row 1 under the newest day. The value is restored in finally so other tests see the
		// original.
		JSONObject m = ApiServer.data.getJSONArray("matches").getJSONObject(10);
		assertEquals("113", m.getString("id"));
		m.put("team1", "中国队");
		try {
			pull(main.findViewById(R.id.refresh_view));
		} finally {
			m.put("team1", "中国");
		}
		assertEquals("中国队", text(row(list, 1), R.id.hotitem_team1_name));

		// Flat row 5 is a child of the second group. Idling lets the list update its pinned
		// header, which is read from the private mHeaderView field.
		list.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		View header = (View) ReflectionHelpers.getField(list, "mHeaderView");
		assertEquals("2014-05-12", text(header, R.id.groupTextView));

		// Scrolling to the last row loads the next page, which adds two older days.
		scroll(list, list.getCount() - 1);
		assertEquals("[2014-05-13, 2014-05-12, 2014-05-11, 2014-05-10, 2014-05-09]", groups(list));
	}

	@Test
	public void failedLoadMoreIsTriedAgain() throws Exception {
		IphoneTreeView list = (IphoneTreeView) main.findViewById(R.id.mylist);
		String port = System.getProperty("http.proxyPort");
		// Binding to port 0 takes a free port, and closing it leaves a port where nothing listens,
		// so connections there are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// nothing listens there, so the next page's request fails
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			scroll(list, list.getCount() - 1);
		} finally {
			// Restored at once so the retry below reaches the server.
			System.setProperty("http.proxyPort", port);
		}
		// The failed page adds no groups.
		assertEquals("[2014-05-13, 2014-05-12, 2014-05-11]", groups(list));
		// Scrolling away and back to the end must request the page again, so a failure must not
		// leave loading stuck.
		scroll(list, 0);
		scroll(list, list.getCount() - 1);
		assertEquals("[2014-05-13, 2014-05-12, 2014-05-11, 2014-05-10, 2014-05-09]", groups(list));
	}

	@Test
	public void offlinePullEndsItsRefresh() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			// Both pull layouts, the hot matches and the schedule, are tried in turn.
			for (int id : new int[] { R.id.refresh_view, R.id.schedule_refresh_view }) {
				ViewGroup layout = (ViewGroup) main.findViewById(id);
				// pull settles, so the check below sees the state after the offline check ends the
				// refresh. Child 0 is the header.
				pull(layout);
				// the header (正在刷新…) is put away again
				assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
			}
		} finally {
			shadowOf(cm).setActiveNetworkInfo(net);
		}
	}

	@Test
	public void schedule() {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.MatchScheduleListview);
		// Schedule groups are years and come oldest first, unlike the hot list.
		assertEquals("[2013, 2014, 2015]", groups(list));
		// Flat row 1 is the first event of the first year.
		assertEquals("13-01-10", text(row(list, 1), R.id.scheduleinfo_dates));
		assertEquals("国际乒联总决赛", text(row(list, 1), R.id.scheduleinfo_title));
		// Flat row 6 falls in the second year's group.
		list.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		View header = (View) ReflectionHelpers.getField(list, "mHeaderView");
		assertEquals("2014", text(header, R.id.groupTextView));
	}

	@Test
	public void hotDaysSortNewestFirst() {
		// One minimal day entry, reused under four date keys given out of order. The parser must
		// sort the keys newest first whatever the JSON order.
		String day = "[{\"id\":\"1\",\"date\":\"d\",\"title\":\"t\",\"Item_title\":\"i\",\"match_date\":\"m\",\"pic1\":\"\","
				+ "\"pic2\":\"\",\"score1\":\"0\",\"score2\":\"0\",\"status\":\"2\",\"team1\":\"a\",\"team2\":\"b\",\"url\":\"u\"}]";
		List<PhoneGroupInfo> g = ReturnList.getMatchHotGroupInfoData("{\"items\":{\"2014-05-11\":" + day
				+ ",\"2014-05-13\":" + day + ",\"2014-04-30\":" + day + ",\"2014-05-12\":" + day + "}}", null);
		assertEquals(4, g.size());
		assertEquals("2014-05-13", g.get(0).date);
		assertEquals("2014-05-12", g.get(1).date);
		assertEquals("2014-05-11", g.get(2).date);
		assertEquals("2014-04-30", g.get(3).date);
	}

	/** The texts of the group rows the list shows, in order. */
	private static String groups(ExpandableListView list) {
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			// Converts the group index to a flat position, since expanded groups have child rows
			// between them.
			View v = row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
			// The group views are TextViews themselves.
			s.append(i == 0 ? "" : ", ").append(((TextView) v).getText());
		}
		return s.append("]").toString();
	}

	private static void scroll(ExpandableListView list, int flat) {
		list.setSelection(flat);
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.settle();
	}

	private static View row(ExpandableListView list, int flat) {
		// Builds a fresh view with no convertView, so no earlier binding carries over.
		return list.getAdapter().getView(flat, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Drags down 100dp from the top of the pull layout and lets go, then waits for the reload. */
	private static void pull(View v) {
		// 100dp in pixels: at density 1.5 this is 150.
		float dy = 100 * v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP at the same x, 10 ms apart, moving straight down from y=10 by dy.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
		// Lets the reload the pull started finish before the caller checks results.
		TestApp.settle();
	}
}
