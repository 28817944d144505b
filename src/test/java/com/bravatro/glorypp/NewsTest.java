/*
 * Drives MainActivity's four news tabs under Robolectric against ApiServer. It checks row counts,
 * carousel titles, paging, pull-to-refresh, reload panels and row clicks. Each test calls start(),
 * which builds the activity in touch mode and then waits in TestApp.settle() for the app's
 * requests to finish; setUp must first run TestApp.online() so those requests reach ApiServer.
 * Helpers reach a tab's fragment through the pager's adapter, and rows(), row() and title() skip
 * the list's header views so index 0 is the first news row. Two tests swap the news array in
 * ApiServer.data before start() and restore it in finally.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Title of the first hot-news row, expected at the head of both the list and the carousel;
	 * rowsOpenArticleOrVideo reads id 1018 from that same row.
	 */
	private static final String N1018 = "国乒男团3:0横扫德国 晋级决赛";
	/**
	 * Set by start(); every helper below reads it, so start() must run before them.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		TestApp.online();
	}

	private void start() {
		// 手指操作的手机处于触摸模式（列表不选中行，下拉时第0行在顶部）
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// setup() runs the activity through create, start and resume, which starts the first-page
		// loads that settle then waits for.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.settle();
	}

	/** The view of the news tab i (热门, 赛事, 人物, 游戏). */
	private View tab(int i) {
		return page(i).getView();
	}

	/** The fragment of the news tab i. */
	private Fragment page(int i) {
		// Goes through the adapter's getItem, so the returned fragment's getView() is only usable
		// if getItem hands back the instance the pager attached.
		return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.mainViewpager)).getAdapter()).getItem(i);
	}

	private ListView list(int i) {
		return (ListView) tab(i).findViewById(R.id.base_xlistview);
	}

	/**
	 * Counts only news rows; for example, a count of 17 with one header and one footer gives 15.
	 */
	private static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		// Builds a fresh view (convertView null) instead of reading a laid-out child, so rows off
		// screen can still be checked; i is shifted by the header count.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	private static String title(ListView lv, int i) {
		return ((TextView) row(lv, i).findViewById(R.id.news_item_title)).getText().toString();
	}

	private static void scroll(ListView lv, int position) {
		// Idling runs the layout and scroll callbacks the selection posts, and settle then waits
		// for any page request they started.
		lv.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.settle();
	}

	private static void pull(View v, int dp) {
		drag(v, dp);
		TestApp.settle();
	}

	/** Drags down dp from the top of v and lets go, without waiting for what that starts. */
	private static void drag(View v, int dp) {
		// Converts dp to pixels with the screen density, so at density 2.0 a 100 dp drag moves 200
		// px.
		float d = dp * v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t and start at y=5, just under the top edge; the move
		// and the up both sit at 5 + d, so the release happens at the full distance.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 5 + d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 5 + d, 0));
	}

	/** The carousel title after selecting gallery position p. */
	private String carousel(int p) {
		((Gallery) tab(0).findViewById(R.id.gallery)).setSelection(p);
		// The title is read only after idling, so any selection callback the gallery posts has
		// already run.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) tab(0).findViewById(R.id.gallerytitle)).getText().toString();
	}

	@Test
	public void hotNewsCarouselPagesAndRefresh() {
		start();
		ListView lv = list(0);
		assertEquals(15, rows(lv));
		assertEquals(N1018, title(lv, 0));
		// 轮播：推荐新闻的前五条，5000 % 5 为第一条
		assertEquals(N1018, carousel(5000));
		// 5004 % 5 == 4, so this is the fifth recommended item.
		assertEquals("国际乒联公布最新世界排名 马龙稳居第一", carousel(5004));
		// 5005 % 5 == 0 wraps back to the first item.
		assertEquals(N1018, carousel(5005));
		// 滑到最后一行：第2页（3条）接在后面
		assertEquals(1, lv.getFooterViewsCount());
		scroll(lv, lv.getCount() - 1);
		// 15 + 3 = 18: the second page is appended to the first, not swapped in.
		assertEquals(18, rows(lv));
		assertEquals("世乒赛团体赛东京开幕 国乒男女队双双出战", title(lv, 17));
		scroll(lv, 0);
		// A 30 dp pull is too short to refresh, so the 18 rows stay.
		pull(lv, 30);
		assertEquals(18, rows(lv));
		// 下拉超过60dp松开：第1页替换整个列表
		pull(lv, 100);
		assertEquals(15, rows(lv));
		assertEquals(N1018, title(lv, 0));
	}

	@Test
	public void pullThenLoadMoreBeforeTheRepliesListsEachPageOnce() {
		start();
		// Expected totals once both replies land: the hot tab gets 15 + 3, the other tabs only
		// their single page, each counted once whichever reply comes first.
		int[] counts = { 18, 6, 5, 5 };
		for (int i = 0; i < 4; i++) {
			ListView lv = list(i);
			// both requests are made before the server answers either
			synchronized (ApiServer.class) {
				// drag rather than pull, because pull settles and would wait for a reply before
				// the load-more request is made.
				drag(lv, 100);
				lv.setSelection(lv.getCount() - 1);
				// Idling delivers the selection, so the load-more request also starts while the
				// lock is still held.
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Only after the lock is released can both replies be waited for.
			TestApp.settle();
			assertEquals(counts[i], rows(lv));
		}
	}

	@Test
	public void newTabViewListsItsNewsOnce() {
		start();
		for (int i = 0; i < 4; i++) {
			int n = rows(list(i));
			// as a pager does with a page it drops and takes back
			Fragment tab = page(i);
			// Detach then attach in one transaction recreates the fragment's view while the
			// fragment itself stays; listing the same news again would double n.
			tab.getFragmentManager().beginTransaction().detach(tab).attach(tab).commit();
			TestApp.settle();
			// list(i) is looked up again because the old ListView went away with the old view.
			assertEquals(n, rows(list(i)));
		}
	}

	@Test
	public void carouselFallsBackToLastFiveOfTheFeed() throws Exception {
		JSONArray all = ApiServer.data.getJSONArray("news");
		// Deep copy through toString, so clearing recommend leaves the original array intact for
		// the finally block to put back.
		JSONArray none = new JSONArray(all.toString());
		for (int i = 0; i < none.length(); i++) {
			none.getJSONObject(i).put("recommend", false);
		}
		ApiServer.data.put("news", none);
		try {
			start();
		} finally {
			// Restored right after start(), once the first load has been served, so other tests
			// see the unchanged static data.
			ApiServer.data.put("news", all);
		}
		// 无推荐时取第1页最后五条，倒序
		assertEquals("张继科伤愈复出 状态逐步回升", carousel(5000));
		assertEquals("日本男团主场作战 水谷隼誓言冲击奖牌", carousel(5004));
	}

	@Test
	public void rowsOpenArticleOrVideo() {
		start();
		ListView lv = list(0);
		// Row 0 is article 1018, so it opens Html5Activity with the details URL for that id.
		row(lv, 0).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), article.getComponent().getClassName());
		assertEquals("1018", article.getStringExtra("wenzhangId"));
		assertTrue(article.getStringExtra("htmlUrl").endsWith("/news/details?id=1018"));
		// Row 4 is a video item, id 1014, which goes to VideoDetaiActivity instead.
		row(lv, 4).performClick();
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetaiActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("1014", video.getStringExtra("videoId"));
		// 无网络：只提示，不打开
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the click's connectivity check fails; the old info is restored in
		// finally so the device does not stay offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			row(lv, 0).performClick();
		} finally {
			shadowOf(cm).setActiveNetworkInfo(net);
		}
		// getNextStartedActivity consumes each intent as it returns it, so null here means the
		// offline click started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("亲，网速不给力~~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsSwitchPagesAndMarkTheSelectedOne() {
		start();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabs);
		// The selected tab's text uses R.color.red, and an unselected tab shows 0xFF737373.
		int red = main.getResources().getColor(R.color.red);
		assertEquals("人物", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals(red, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		tabs.getChildAt(2).performClick();
		// Idling lets the pager finish switching before getCurrentItem is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.mainViewpager)).getCurrentItem());
		assertEquals(red, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		assertEquals(0xFF737373, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void matchFigureNearbyTabsListTheirNewsAndEndPaging() {
		start();
		// First-page sizes for tabs 1 to 3; their second pages are empty, so scrolling to the end
		// keeps these counts.
		int[] counts = { 6, 5, 5 };
		String[] firsts = { "男团决赛前瞻：中日对决一触即发", "专访马龙：我还在成长", "北京业余乒乓球联赛开赛 200余名球友参加" };
		for (int i = 1; i <= 3; i++) {
			ListView lv = list(i);
			assertEquals(counts[i - 1], rows(lv));
			assertEquals(firsts[i - 1], title(lv, 0));
			// 第2页为空：去掉加载更多，不出重新加载
			scroll(lv, lv.getCount() - 1);
			assertEquals(counts[i - 1], rows(lv));
			assertEquals(0, lv.getFooterViewsCount());
			assertEquals(View.GONE, tab(i).findViewById(R.id.reload_layout).getVisibility());
		}
		// Only the latest toast is checked, once, after all three tabs have reached their empty
		// second page.
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFirstPageShowsReloadPanel() throws Exception {
		JSONArray all = ApiServer.data.getJSONArray("news");
		JSONArray hot = new JSONArray();
		// Keeps only news in the hot category, so tabs 1 to 3 get an empty first page while the
		// hot tab still loads.
		for (int i = 0; i < all.length(); i++) {
			if ("hot".equals(all.getJSONObject(i).getString("category"))) {
				hot.put(all.getJSONObject(i));
			}
		}
		ApiServer.data.put("news", hot);
		try {
			start();
		} finally {
			ApiServer.data.put("news", all);
		}
		for (int i = 1; i <= 3; i++) {
			assertEquals(0, rows(list(i)));
			assertEquals(View.VISIBLE, tab(i).findViewById(R.id.reload_layout).getVisibility());
		}
		// 点面板重新取第1页
		tab(2).findViewById(R.id.reload_layout).performClick();
		// By now the full news array is back in ApiServer.data, so the reload gives tab 2 its 5
		// rows.
		TestApp.settle();
		assertEquals(5, rows(list(2)));
		assertEquals(View.GONE, tab(2).findViewById(R.id.reload_layout).getVisibility());
	}
}
