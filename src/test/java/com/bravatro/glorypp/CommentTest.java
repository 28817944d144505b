/*
 * Tests the comment screen: paging through a post's comments, the reload panel for a post with
 * none, and the newest-first sort. open starts CommentActivity with post-id and uid extras and
 * lets its first load finish. rows and text read the list contents, leaving out header and footer
 * views.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravatro.entity.CommentEntity;
import com.bravatro.utils.ReturnList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		TestApp.online();
	}

	private static CommentActivity open(String post) {
		Intent intent = new Intent().putExtra("wenzhangId", post).putExtra("uid", "1");
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		TestApp.settle();
		return a;
	}

	private static int rows(ListView lv) {
		// Headers and footers count as adapter items, so they are subtracted. For example, 32
		// items with one header and one footer give 30 rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String text(ListView lv, int row, int id) {
		// Adapter positions include the headers, so row 0 is the first comment.
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void fullPageKeepsLoadingShortPageEnds() {
		ListView lv = (ListView) open("1018").findViewById(R.id.base_xlistview);
		assertEquals(30, rows(lv));
		for (int i = 1; i < 30; i++) {
			// Plain string comparison works because the times share a fixed-width year-first
			// format. Strictly greater means newest first, with no equal neighbours.
			assertTrue(text(lv, i - 1, R.id.comment_item_time).compareTo(text(lv, i, R.id.comment_item_time)) > 0);
		}
		// 满30条：留着加载更多，滑到底取第2页（7条）后去掉
		assertEquals(1, lv.getFooterViewsCount());
		// Selecting the last item triggers loading more once the main looper runs. The short
		// second page of 7 brings the total to 37 and removes the footer.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.settle();
		assertEquals(37, rows(lv));
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void noCommentsShowReloadPanel() {
		CommentActivity a = open("9999");
		assertEquals(0, rows((ListView) a.findViewById(R.id.base_xlistview)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reload_layout).getVisibility());
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentSortPutsNewestFirst() {
		List<CommentEntity> l = new ArrayList<CommentEntity>();
		// The later day's early-morning entry must beat the earlier day's late-evening one, so the
		// sort has to compare the date before the hour.
		for (String t : new String[] { "2014-05-11 08:00:00", "2014-05-12 07:59:59", "2014-05-11 23:00:00" }) {
			CommentEntity c = new CommentEntity();
			c.setTime(t);
			l.add(c);
		}
		ReturnList.CommentSort(l);
		assertEquals("2014-05-12 07:59:59", l.get(0).getTime());
		assertEquals("2014-05-11 23:00:00", l.get(1).getTime());
		assertEquals("2014-05-11 08:00:00", l.get(2).getTime());
	}
}
