/*
 * Exercises the star rankings under Robolectric: the stars tab's world and popularity lists inside
 * MainActivity, the category list and title of StarClasifyRankAct, StarRankDetailAct's post tabs,
 * offline clicks, and ReturnList's parsing of good and bad replies. Activities are built from
 * intents with the type, key, time and star extras that the list clicks are shown to send, and
 * TestApp.settle() waits for each screen's requests before its views are read. The helpers list()
 * and posts() find ListViews inside pager fragments by adapter position or by page title and read
 * rows through fresh adapter views.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravatro.utils.ReturnList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarsTest {

	@Before
	public void setUp() {
		TestApp.online();
	}

	@Test
	public void rankings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_stars).performClick();
		// Waits for the rankings requests that the tab switch starts.
		TestApp.settle();
		ListView world = list(main, R.id.mainViewpager_star, 0, R.id.fragmentstar_worldno_listview);
		// Two months of world rankings, newest first: row 0 is 2014-05 and row 1 is 2014-04.
		assertEquals(2, world.getCount());
		assertEquals("2014-04", text(world.getAdapter().getView(1, null, world), R.id.frag_star_world_time));
		// getChildAt returns the laid-out row, so the clicks below act on the views on screen
		// rather than on a detached copy.
		View row = world.getChildAt(0);
		assertEquals("2014-05", text(row, R.id.frag_star_world_time));
		// The men's singles list is open by default and the women's list is hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.man_single_list_layout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.woman_single_list_layout).getVisibility());
		// 8 stars a category: the card shows the first 7
		assertEquals(7, ((ListView) row.findViewById(R.id.man_single_listview)).getCount());

		// Opening women's singles collapses men's singles, so only one list per card is shown.
		row.findViewById(R.id.woman_single_layout).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.man_single_list_layout).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.woman_single_list_layout).getVisibility());
		row.findViewById(R.id.woman_single_footer_text).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(StarClasifyRankAct.class.getName(), i.getComponent().getClassName());
		// key 2 names women's singles; time and type carry the row's month and the world list.
		assertEquals("2", i.getStringExtra("key"));
		assertEquals("2014-05", i.getStringExtra("time"));
		assertEquals("world", i.getStringExtra("type"));
		ListView women = (ListView) row.findViewById(R.id.woman_single_listview);
		// Item 0 is the top woman, id 201, and her id, name, picture and score travel as extras.
		women.performItemClick(null, 0, 0);
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(StarRankDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("201", i.getStringExtra("starId"));
		assertEquals("丁宁", i.getStringExtra("starName"));
		assertEquals("http://api.example/img/dingning.png", i.getStringExtra("starPic"));
		assertEquals("3605", i.getStringExtra("starScore"));

		// Page 1 of the same pager is the popularity ranking: its rows are dated by day and its
		// footer sends type ranking.
		ListView popular = list(main, R.id.mainViewpager_star, 1, R.id.fragmentstar_worldno_listview);
		View first = popular.getAdapter().getView(0, null, popular);
		assertEquals("2014-05-12", text(first, R.id.frag_star_world_time));
		first.findViewById(R.id.man_single_footer_text).performClick();
		i = shadowOf(main).getNextStartedActivity();
		assertEquals("1", i.getStringExtra("key"));
		assertEquals("2014-05-12", i.getStringExtra("time"));
		assertEquals("ranking", i.getStringExtra("type"));
	}

	@Test
	public void categoryRanking() {
		StarClasifyRankAct act = rank("world", "1", "2014-05");
		// The title joins the time, the list kind and the category, all taken from the three
		// extras.
		assertEquals("2014-05世界排行-男单", text(act.getWindow().getDecorView(), R.id.starclsify_rank_tite_textview));
		ListView list = (ListView) act.findViewById(R.id.starclasify_listview);
		// 9 rows for 8 stars: position 0 is not a star, so the top star is at 1 and the eighth at
		// 8.
		assertEquals(9, list.getCount());
		View top = list.getAdapter().getView(1, null, list);
		assertEquals("1", text(top, R.id.star_list_item_rank));
		assertEquals("马龙", text(top, R.id.star_list_item_name));
		assertEquals("3615", text(top, R.id.star_list_item_score));
		assertEquals("奥恰洛夫", text(list.getAdapter().getView(8, null, list), R.id.star_list_item_name));

		// Clicking position 0 opens nothing; position 2 is the second star.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(act).getNextStartedActivity());
		list.performItemClick(null, 2, 0);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(StarRankDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("102", i.getStringExtra("starId"));
		assertEquals("许昕", i.getStringExtra("starName"));
		assertEquals("3472", i.getStringExtra("starScore"));
	}

	@Test
	public void categoryTitleFollowsTypeAndKey() {
		assertEquals("2014-05-12人气排行-男团", text(rank("ranking", "3", "2014-05-12").getWindow().getDecorView(),
				R.id.starclsify_rank_tite_textview));
		// An unknown type gives a fixed title that ignores key and time.
		assertEquals("名将", text(rank("other", "3", "2014-05").getWindow().getDecorView(),
				R.id.starclsify_rank_tite_textview));
	}

	@Test
	public void starDetail() {
		StarRankDetailAct act = detail("101", "马龙");
		assertEquals("马龙", text(act.getWindow().getDecorView(), R.id.star_rank_detail_name));
		assertEquals("3615", text(act.getWindow().getDecorView(), R.id.star_rank_detail_score));
		// Posts are split by type, one tab each for news, video and pictures.
		assertEquals("[马龙：备战世乒赛的每一天, 马龙当选国家队男队队长]", posts(act, "新闻"));
		assertEquals("[视频：马龙正手连续进攻]", posts(act, "视频"));
		assertEquals("[图集：马龙训练瞬间]", posts(act, "图片"));
	}

	@Test
	public void starWithoutPostsShowsNoneOfTheLastStars() {
		// Loading one star and then a star with no posts checks that the second screen's tabs are
		// empty and do not carry the first star's posts.
		detail("201", "丁宁");
		StarRankDetailAct act = detail("305", "中华台北");
		assertEquals("[]", posts(act, "新闻"));
		assertEquals("[]", posts(act, "视频"));
		assertEquals("[]", posts(act, "图片"));
	}

	@Test
	public void offlineClicksOpenNothing() {
		StarClasifyRankAct act = rank("world", "1", "2014-05");
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			ListView list = (ListView) act.findViewById(R.id.starclasify_listview);
			// Online this position opens the top star, as categoryRanking shows.
			list.performItemClick(null, 1, 0);
			assertNull(shadowOf(act).getNextStartedActivity());
			assertEquals("亲，网速不给力~~", ShadowToast.getTextOfLatestToast());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(was);
		}
	}

	@Test
	public void badRepliesGiveEmptyLists() {
		// Minimal one-item payloads for each parser: a star, a post and one year of schedule.
		String star = "[{\"id\":\"1\",\"name\":\"n\",\"score\":\"9\",\"country\":\"c\",\"flag\":\"f\",\"pic\":\"p\"}]";
		String post = "[{\"id\":\"1\",\"post_title\":\"t\",\"post_type\":\"1\",\"pic\":\"p\"}]";
		String year = "{\"2014\":[{\"id\":\"1\",\"date\":\"2014-05-01\",\"title\":\"t\",\"place\":\"p\",\"during\":\"d\"}]}";
		for (String state : new String[] { "1", "0" }) {
			// state "1" yields the single item; state "0" yields none.
			int n = "1".equals(state) ? 1 : 0;
			assertEquals(n, ReturnList.getTopItemInfoList("{\"state\":\"" + state + "\",\"json\":{\"2014-05\":{\"1\":" + star + "}}}", null).size());
			assertEquals(n, ReturnList.getStarSingleClasifyList("{\"state\":\"" + state + "\",\"time\":\"t\",\"json\":" + star + "}", null).size());
			assertEquals(n, ReturnList.getStar_single_detail("{\"state\":\"" + state + "\",\"json\":" + post + "}", null).size());
		}
		// One year key gives one schedule group.
		assertEquals(1, ReturnList.getScheduleGroupInfoData("{\"state\":\"1\",\"items\":" + year + "}", null).size());
		// The first reply has state 1 but empty arrays for json and items, where some parsers
		// expect an object; the second is cut off mid-JSON. Each parser must still return an empty
		// list.
		for (String bad : new String[] { "{\"state\":\"1\",\"time\":\"t\",\"json\":[],\"items\":[]}", "{\"state\":\"1\",\"json\":" }) {
			assertEquals(0, ReturnList.getTopItemInfoList(bad, null).size());
			assertEquals(0, ReturnList.getStarSingleClasifyList(bad, null).size());
			assertEquals(0, ReturnList.getStar_single_detail(bad, null).size());
			assertEquals(0, ReturnList.getScheduleGroupInfoData(bad, null).size());
		}
	}

	private static StarClasifyRankAct rank(String type, String key, String time) {
		// No component is set here; buildActivity targets the class it is given.
		Intent i = new Intent().putExtra("type", type).putExtra("key", key).putExtra("time", time);
		StarClasifyRankAct act = Robolectric.buildActivity(StarClasifyRankAct.class, i).setup().get();
		TestApp.settle();
		return act;
	}

	private static StarRankDetailAct detail(String id, String name) {
		// Only id and name vary; score and picture are fixed for every star.
		Intent i = new Intent().putExtra("starId", id).putExtra("starName", name).putExtra("starScore", "3615")
				.putExtra("starPic", "http://api.example/img/malong.png");
		StarRankDetailAct act = Robolectric.buildActivity(StarRankDetailAct.class, i).setup().get();
		TestApp.settle();
		return act;
	}

	/** The list of the pager's page at position pos (a FragmentPagerAdapter page). */
	private static ListView list(FragmentActivity act, int pager, int pos, int id) {
		// getItem must hand back the fragment the pager attached, since that fragment's getView()
		// is read.
		return (ListView) ((FragmentPagerAdapter) ((ViewPager) act.findViewById(pager)).getAdapter()).getItem(pos)
				.getView().findViewById(id);
	}

	/** The titles shown in the post list under the tab with that title. */
	private static String posts(StarRankDetailAct act, String tab) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.star_rank_detail_viewpager);
		int pos = 0;
		// Finds the page by its title, so the result does not depend on tab order.
		while (!tab.equals(pager.getAdapter().getPageTitle(pos))) {
			pos++;
		}
		ListView list = list(act, R.id.star_rank_detail_viewpager, pos, R.id.star_listview);
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < list.getCount(); i++) {
			// Builds the same form as List.toString, such as "[a, b]", and "[]" for an empty list.
			s.append(i == 0 ? "" : ", ").append(text(list.getAdapter().getView(i, null, list), R.id.news_item_title));
		}
		return s.append("]").toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
